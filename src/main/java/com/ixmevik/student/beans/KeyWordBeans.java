/*
 * Binds the "items" array of a reply to a list of KeyWordBean entries.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KeyWordBeans {
    @SerializedName("items")
    public List<KeyWordBean> items;
}
