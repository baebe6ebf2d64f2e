/*
 * Gson fills items from a JSON object's "items" array of LiveFDBean entries, and leaves it null
 * when that key is absent.
 */
package com.ixmevik.student.views.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 福袋列表，under the key "items".
 */
public class LiveFDListBean {
    @SerializedName("items")
    public List<LiveFDBean> items;
}
