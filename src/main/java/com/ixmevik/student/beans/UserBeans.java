/*
 * Wraps the "items" array of user records; null when absent.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserBeans   {
    @SerializedName("items")
    public List<UserBean> items;
}
