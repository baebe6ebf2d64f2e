/*
 * Serializable Gson record of one specification and its category id, with a nested list of
 * UserSpecificationBean entries read from "userSpecificationsList".
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SpecificationBean implements Serializable {
    @SerializedName("specificationsId")
    public String specificationsId;
    @SerializedName("specificationsName")
    public String specificationsName;
    @SerializedName("productCategoryId")
    public String productCategoryId;
    @SerializedName("userSpecificationsList")
    public List<UserSpecificationBean> userSpecificationsList;
}
