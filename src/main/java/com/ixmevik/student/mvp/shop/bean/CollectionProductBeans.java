/*
 * Wraps the shop entries that Gson reads from the JSON "items" array.
 */
package com.ixmevik.student.mvp.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectionProductBeans {
    @SerializedName("items")
    public List<CollectionProductBean> items;
}
