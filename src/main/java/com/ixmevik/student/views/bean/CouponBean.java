package com.ixmevik.student.views.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 优惠券。couponType "0" is a threshold coupon (couponDiscountedPrice off from
 * couponThresholdPrice up); prices are numeric text. pushStatus "0" means not pushed to the room
 * yet. ischose is the local pick in the coupon chooser and is not sent.
 */
public class CouponBean implements Serializable {
    @SerializedName("couponId")
    public String couponId;
    @SerializedName("couponName")
    public String couponName;
    @SerializedName("couponCover")
    public String couponCover;
    @SerializedName("couponType")
    public String couponType;
    @SerializedName("couponThresholdPrice")
    public String couponThresholdPrice;
    @SerializedName("couponDiscountedPrice")
    public String couponDiscountedPrice;
    @SerializedName("couponsTotal")
    public int couponsTotal;
    @SerializedName("couponRemainingAmount")
    public int couponRemainingAmount;
    @SerializedName("participationRestrictions")
    public String participationRestrictions;
    @SerializedName("pushType")
    public String pushType;
    @SerializedName("pushStatus")
    public String pushStatus;
    @SerializedName("pushStarTime")
    public String pushStarTime;
    @SerializedName("xnzbId")
    public String xnzbId;
    @SerializedName("imgUrl")
    public String imgUrl;
    public boolean ischose;

    public void setIschose(boolean ischose) {
        this.ischose = ischose;
    }
}
