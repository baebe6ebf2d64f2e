/*
 * Gson-filled viewer entry. userId is kept as text, and followMark defaults to false when the JSON
 * omits it.
 */
package com.ixmevik.student.views.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 直播间观众：头像、名字，followMark 为已关注主播（粉丝）
 */
public class LiveUserBean {
    @SerializedName("userId")
    public String userId;
    @SerializedName("avatarUrl")
    public String avatarUrl;
    @SerializedName("fansName")
    public String fansName;
    @SerializedName("followMark")
    public boolean followMark;
}
