package com.ixmevik.student.views.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 福袋。timeSecond is the draw's length in seconds as text; endTime is "yyyy-MM-dd HH:mm:ss".
 * goodsCount is text because it comes straight from the input box. The user fields and lotterId
 * are filled only for a user's draw request.
 */
public class LiveFDBean {
    @SerializedName("id")
    public int id;
    @SerializedName("xnzbLuckId")
    public String xnzbLuckId;
    @SerializedName("xnzbId")
    public int xnzbId;
    @SerializedName("commentWord")
    public String commentWord;
    @SerializedName("goodsName")
    public String goodsName;
    @SerializedName("goodsCount")
    public String goodsCount;
    @SerializedName("goodsPrice")
    public float goodsPrice;
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("participationRestrictions")
    public String participationRestrictions;
    @SerializedName("participationMark")
    public boolean participationMark;
    @SerializedName("status")
    public String status;
    @SerializedName("timeType")
    public String timeType;
    @SerializedName("timeSecond")
    public String timeSecond;
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("lotterId")
    private String lotterId;
    @SerializedName("userId")
    private int userId;
    @SerializedName("userName")
    private String userName;

    public String getTimeSecond() {
        return timeSecond;
    }

    public void setTimeSecond(String timeSecond) {
        this.timeSecond = timeSecond;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setLotterId(String lotterId) {
        this.lotterId = lotterId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
