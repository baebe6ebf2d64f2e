/*
 * Empty class with no fields or methods; it holds no data yet.
 */
package com.ixmevik.student.mvp.course;

public class BannerBean {

}
