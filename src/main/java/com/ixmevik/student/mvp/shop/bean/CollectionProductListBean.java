/*
 * Describes one collected product. Gson fills each annotated field from the JSON key of the same
 * name, and the price is kept as a string.
 */
package com.ixmevik.student.mvp.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be written into a Bundle or Intent extra.
 */
public class CollectionProductListBean implements Serializable {


    @SerializedName("collectionTime")
    public String collectionTime;
    @SerializedName("id")
    public int id;
    @SerializedName("productId")
    public String productId;
    @SerializedName("productImgUrl")
    public String productImgUrl;
    @SerializedName("productName")
    public String productName;
    @SerializedName("productPrice")
    public String productPrice;


    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    /**
     * This selection flag is held separately for each product and starts false.
     */
    public boolean ischeck = false;
}
