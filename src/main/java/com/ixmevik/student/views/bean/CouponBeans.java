/*
 * Gson target for one page of coupons; items stays null when the key is absent.
 */
package com.ixmevik.student.views.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 优惠券列表，under the key "items".
 */
public class CouponBeans {
    @SerializedName("items")
    public List<CouponBean> items;
}
