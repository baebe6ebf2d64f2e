/*
 * Serializable list of ProductSpecificationBean entries bound from the "items" array of a reply.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductSpecificationBeans implements Serializable {
    @SerializedName("items")
    public List<ProductSpecificationBean> items;
}
