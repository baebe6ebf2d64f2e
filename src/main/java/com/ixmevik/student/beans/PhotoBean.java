/*
 * Binds the "items" array of a reply to a list of PhotoBeans entries.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoBean {
    @SerializedName("items")
    public List<PhotoBeans> items;
}
