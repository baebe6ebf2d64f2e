/*
 * Holds request fields that can only be written, through setters, and that Gson serializes under
 * the name in each SerializedName. No getters exist, so the object is only built up and then
 * handed to serialization.
 */
package com.ixmevik.student.views.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 请求体：each request sets the fields it needs; unset fields are left out of the JSON.
 */
public class LiveMyBean {
    @SerializedName("pics")
    private String pics;
    @SerializedName("subquestionid")
    private String subquestionid;
    @SerializedName("title")
    private String title;
    /**
     * Boxed Integer rather than int, so this field stays null instead of 0 until setIredXnzbId is
     * called. Every other field is a String and likewise starts null.
     */
    @SerializedName("iredXnzbId")
    private Integer iredXnzbId;
    @SerializedName("iredKeyword")
    private String iredKeyword;
    @SerializedName("xnzbOptionId")
    private String xnzbOptionId;
    @SerializedName("shopName")
    private String shopName;
    @SerializedName("remarks")
    private String remarks;
    @SerializedName("shopPic")
    private String shopPic;

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setSubquestionid(String subquestionid) {
        this.subquestionid = subquestionid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The parameter is a primitive int that is autoboxed into the Integer field, so a caller can
     * set the id but cannot put it back to null through this setter.
     */
    public void setIredXnzbId(int iredXnzbId) {
        this.iredXnzbId = iredXnzbId;
    }

    public void setIredKeyword(String iredKeyword) {
        this.iredKeyword = iredKeyword;
    }

    public void setXnzbOptionId(String xnzbOptionId) {
        this.xnzbOptionId = xnzbOptionId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setShopPic(String shopPic) {
        this.shopPic = shopPic;
    }
}
