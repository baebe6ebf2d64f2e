/*
 * Wraps the shops that Gson reads from the JSON "items" array.
 */
package com.ixmevik.student.mvp.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopGoods {


    @SerializedName("items")
    public List<ShopGood> items;
}
