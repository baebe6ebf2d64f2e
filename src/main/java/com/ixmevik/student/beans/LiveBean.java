/*
 * Serializable Gson view of a room with just the host fields plus dzNum and noticeFlg.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveBean extends BaseBean implements Serializable {
    //房主的名字
    @SerializedName(value = "nickname")
    public String anchorNickName;
    //直播的封面
    @SerializedName(value = "pics")
    public String cover;
    //房主ID
    @SerializedName(value = "uid")
    public String anchorId;
    //房主头像
    @SerializedName(value = "zbavatar")
    public String anchorAvatar;

    /**
     * An int that defaults to 0 when the key is absent.
     */
    @SerializedName("dznum")
    public int dzNum;
    @SerializedName(value = "noticeFlg")
    public String noticeFlg;
}
