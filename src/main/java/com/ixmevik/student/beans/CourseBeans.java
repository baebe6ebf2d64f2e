/*
 * Wraps the list of CourseBean entries found under the JSON key "items".
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseBeans {
   @SerializedName("items")
   public List<CourseBean> items;


}
