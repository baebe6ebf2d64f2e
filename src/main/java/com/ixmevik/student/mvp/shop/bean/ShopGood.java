/*
 * Describes one shop with its coupons and products, filled by Gson from the annotated JSON keys.
 * Each getter and setter pair reads or writes the public field of the same name, so code can use
 * either path to reach the same value.
 */
package com.ixmevik.student.mvp.shop.bean;

import com.google.gson.annotations.SerializedName;
import com.ixmevik.student.beans.BaseBean;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.views.bean.CouponBean;

import java.io.Serializable;
import java.util.List;

public class ShopGood extends BaseBean implements Serializable {
    public List<CouponBean> getCouponDetailList() {
        return couponDetailList;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    /**
     * This field is package-private, has no annotation and has no initializer, so it starts false.
     * Gson still reads it from a JSON key of the same name if one is present.
     */
    boolean ischeck;

    /**
     * The setter stores the list reference it is given, so later changes to that list show through
     * the getter.
     */
    public void setCouponDetailList(List<CouponBean> couponDetailList) {
        this.couponDetailList = couponDetailList;
    }

    @SerializedName("couponDetailList")
    public List<CouponBean> couponDetailList;

    public List<GoodBean> getProductList() {
        return productList;
    }

    public void setProductList(List<GoodBean> productList) {
        this.productList = productList;
    }

    /**
     * The blank line after the annotation makes no difference, because the annotation still
     * applies to productList.
     */
    @SerializedName("productList")

    public List<GoodBean> productList;

    public String getEcShopId() {
        return ecShopId;
    }

    public void setEcShopId(String ecShopId) {
        this.ecShopId = ecShopId;
    }

    public String getShopMaster() {
        return shopMaster;
    }

    public void setShopMaster(String shopMaster) {
        this.shopMaster = shopMaster;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopOwnerAvatar() {
        return shopOwnerAvatar;
    }

    public void setShopOwnerAvatar(String shopOwnerAvatar) {
        this.shopOwnerAvatar = shopOwnerAvatar;
    }

    @SerializedName("ecShopId")
    public String ecShopId;

    @SerializedName("shopMaster")
    public String shopMaster;

    @SerializedName("shopName")
    public String shopName;

    @SerializedName("shopOwnerAvatar")
    public String shopOwnerAvatar;

}
