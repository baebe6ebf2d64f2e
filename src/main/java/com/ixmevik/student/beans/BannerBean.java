/*
 * Gson record for one banner: its image URL, the jump type and parameter used on click, and share
 * title and text.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

public class BannerBean {
    @SerializedName("bannerUrl")
    public String bannerUrl;
    @SerializedName("clickJumpType")
    public String clickJumpType;
    @SerializedName("jumpParam")
    public String jumpParam;
    @SerializedName("shareTitle")
    public String shareTitle;
    @SerializedName("shareContent")
    public String shareContent;
}
