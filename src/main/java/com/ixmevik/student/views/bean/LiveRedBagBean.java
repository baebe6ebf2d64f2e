package com.ixmevik.student.views.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 红包。reType "0" shares totalAmount among reCount packets, otherwise each packet holds amount.
 * sendTime and timeSecond are seconds as text; status "0" means it can still be snatched;
 * money is what a snatch won, as text.
 */
public class LiveRedBagBean {
    @SerializedName("xnzbRedEnvelopesId")
    public String xnzbRedEnvelopesId;
    @SerializedName("xnzbId")
    private String xnzbId;
    @SerializedName("reType")
    public String reType;
    @SerializedName("reCount")
    public int reCount;
    @SerializedName("amount")
    public String amount;
    @SerializedName("totalAmount")
    public String totalAmount;
    @SerializedName("sendTime")
    public String sendTime;
    @SerializedName("timeSecond")
    public String timeSecond;
    @SerializedName("status")
    public String status;
    @SerializedName("money")
    public String money;

    public void setXnzbId(String xnzbId) {
        this.xnzbId = xnzbId;
    }
}
