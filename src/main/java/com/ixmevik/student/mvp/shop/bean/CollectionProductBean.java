/*
 * Holds one shop's entry in a list of collected products. Gson fills the shop fields and the
 * product list from the JSON keys named in the annotations, while ischeck is a selection flag that
 * starts false.
 */
package com.ixmevik.student.mvp.shop.bean;

import com.google.gson.annotations.SerializedName;
import com.ixmevik.student.beans.BaseBean;

import java.util.List;

public class CollectionProductBean extends BaseBean {
    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    /**
     * This field has no annotation, so Gson matches it to a JSON key named after the field. If no
     * such key is present, it stays false.
     */
    public boolean ischeck = false;

    @SerializedName("collectionProductList")
    public  List<CollectionProductListBean> collectionProductList;

    @SerializedName("ecShopId")
    public String ecShopId;

    @SerializedName("shopMaster")
    public String shopMaster;

    @SerializedName("shopName")
    public String shopName;

    @SerializedName("shopOwnerAvatar")
    public String shopOwnerAvatar;

}
