package com.ixmevik.student.beans;

/**
 * 返回值为void的javabean
 */
public class VoidBean extends BaseBean {
}
