/*
 * Serializable payload linking goods, a duration, a theme and option strings to one xnzbId.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LiveAddGood implements Serializable {
    /**
     * An int here, while IRedRoomInfo holds xnzbId as a String.
     */
    @SerializedName("xnzbId")
    public  int xnzbId;
    @SerializedName("goodsAppList")
    public List<GoodBean> goodsAppList;
    @SerializedName("duration")
    public String duration;
    @SerializedName("theme")
    public String theme;
    @SerializedName("options")
    public List<String> options;
}
