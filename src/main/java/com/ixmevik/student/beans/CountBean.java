package com.ixmevik.student.beans;

/**
 * 浏览粉丝数下播等次数的
 */
public class CountBean {
}
