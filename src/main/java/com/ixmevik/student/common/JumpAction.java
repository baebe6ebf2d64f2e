package com.ixmevik.student.common;

/**
 * Where an item of type "app" jumps to. UNKNOW means no known target.
 */
public enum JumpAction {
    UNKNOW
}
