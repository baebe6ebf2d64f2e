/*
 * Binds the "items" array of a reply to a list of MoneyBean records.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoneyBeans {
    @SerializedName("items")
    public List<MoneyBean> items;
}
