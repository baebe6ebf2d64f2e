/*
 * Wraps the "items" array of teacher records; null when the key is absent.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeacherBeans   {
    @SerializedName("items")
     public List<TeacherBean> items;
}
