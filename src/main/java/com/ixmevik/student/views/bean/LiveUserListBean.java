/*
 * Gson fills items from the JSON "items" array of LiveUserBean entries; an absent key leaves it
 * null.
 */
package com.ixmevik.student.views.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 观众列表，under the key "items".
 */
public class LiveUserListBean {
    @SerializedName("items")
    public List<LiveUserBean> items;
}
