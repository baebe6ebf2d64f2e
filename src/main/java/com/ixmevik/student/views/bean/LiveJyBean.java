/*
 * Gson serializes this request body under the three shown names. The two int ids stay 0 if their
 * setters are never called, while the String flag stays null.
 */
package com.ixmevik.student.views.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 禁言请求：房间、用户和 nospeakFlg
 */
public class LiveJyBean {
    @SerializedName("xnzbId")
    private int xnzbId;
    @SerializedName("userId")
    private int userId;
    @SerializedName("nospeakFlg")
    private String nospeakFlg;

    public void setXnzbId(int xnzbId) {
        this.xnzbId = xnzbId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setNospeakFlg(String nospeakFlg) {
        this.nospeakFlg = nospeakFlg;
    }
}
