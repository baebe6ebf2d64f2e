/*
 * Binds the "items" array of a reply to a list of OrderBean records.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderBeans {
    @SerializedName("items")
    public List<OrderBean> items;
}
