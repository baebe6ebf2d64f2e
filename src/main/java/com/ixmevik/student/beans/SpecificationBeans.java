/*
 * Serializable list of SpecificationBean entries from the "items" array. The public field and
 * getItems/setItems are two routes to the same list.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SpecificationBeans implements Serializable {
    @SerializedName("items")
    public List<SpecificationBean> items;
    public List<SpecificationBean> getItems() {
        return items;
    }

    public void setItems(List<SpecificationBean> items) {
        this.items = items;
    }
}
