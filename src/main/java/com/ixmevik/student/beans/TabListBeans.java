/*
 * Wraps the "items" array of TabListBean entries; Gson leaves it null if the key is missing.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TabListBeans extends BaseBean implements Serializable {


    @SerializedName("items")
    public List<TabListBean> items;

}
