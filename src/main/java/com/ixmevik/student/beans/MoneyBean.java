/*
 * Gson record of one coin balance change, with every field, amounts and times included, kept as a
 * String.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

public class MoneyBean extends BaseBean{
    @SerializedName("virtualCoinChangeRecordId")
    public String virtualCoinChangeRecordId;
    @SerializedName("schoolId")
    public String schoolId;
    @SerializedName("classId")
    public String classId;
    @SerializedName("userId")
    public String userId;
    @SerializedName("userName")
    public String userName;
    /**
     * changeAmount and the before and after balances are text, so arithmetic on them needs parsing
     * first. Nothing here checks that the before amount plus the change equals the after amount.
     */
    @SerializedName("changeAmount")
    public String changeAmount;
    /**
     * Gson matches this key exactly as spelled.
     */
    @SerializedName("beforChangeVirtualCoinAmount")
    public String beforChangeVirtualCoinAmount;
    @SerializedName("afterChangeVirtualCoinAmount")
    public String afterChangeVirtualCoinAmount;
    @SerializedName("changeType")
    public String changeType;
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("remarks")
    public String remarks;
    @SerializedName("createBy")
    public String createBy;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("updateBy")
    public String updateBy;
    @SerializedName("updateTime")
    public String updateTime;

}
