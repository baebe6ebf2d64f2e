/*
 * Binds the "items" array of a reply to a list of MessageBean records.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageBeans {
    @SerializedName("items")
    public List<MessageBean> items;
}
