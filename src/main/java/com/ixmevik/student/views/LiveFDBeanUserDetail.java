/*
 * Gson fills the three fields from userName, avatarUrl and goodsName; the avatar can be read only
 * through getUserAvatar.
 */
package com.ixmevik.student.views;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 福袋中奖人：名字、头像和中的奖品
 */
public class LiveFDBeanUserDetail implements Serializable {
    @SerializedName("userName")
    public String userName;
    @SerializedName("avatarUrl")
    private String userAvatar;
    @SerializedName("goodsName")
    public String goodsName;

    public String getUserAvatar() {
        return userAvatar;
    }
}
