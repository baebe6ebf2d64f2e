/*
 * Holds one specification choice for a purchase: four string fields read by Gson under their JSON
 * keys, plus a states value the client sets to track whether the choice is selected and payable.
 * It does not extend BaseBean, and every field has a getter and setter pair.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 购买时规格选择
 */
public class UserSpecificationBean implements Serializable {


    @SerializedName("specificationsId")
    public String specificationsId;
    @SerializedName("userId")
    public String userId;
    @SerializedName("userSpecificationsId")
    public String userSpecificationsId;
    @SerializedName("userSpecificationsName")
    public String userSpecificationsName;
    /**
     * Private and without SerializedName; it starts at 0, and since it is not transient Gson would
     * also read a "states" key if one were sent.
     */
    private int states = 0; //0 默认 1选中可支付 2不可支付

    public String getSpecificationsId() {
        return specificationsId;
    }

    public void setSpecificationsId(String specificationsId) {
        this.specificationsId = specificationsId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSpecificationsId() {
        return userSpecificationsId;
    }

    public void setUserSpecificationsId(String userSpecificationsId) {
        this.userSpecificationsId = userSpecificationsId;
    }

    public String getUserSpecificationsName() {
        return userSpecificationsName;
    }

    public void setUserSpecificationsName(String userSpecificationsName) {
        this.userSpecificationsName = userSpecificationsName;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }
}
