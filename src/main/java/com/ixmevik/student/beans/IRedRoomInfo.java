/*
 * Holds one room record parsed by Gson: each annotated field takes the JSON key named in its
 * annotation, so a Java name such as serverTime reads the key "serveTime". Fields without an
 * annotation, including isExamine, subquestionid, pageNum and portrait, are reached through their
 * getters and setters. The class is Serializable, so a whole record can be passed along as one
 * object.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IRedRoomInfo extends BaseBean implements Serializable {
    @SerializedName(value = "zbavatar")
    public String anchorAvatar;
    @SerializedName(value = "uid")
    public String anchorId;
    @SerializedName(value = "nickname")
    public String anchorNickName;
    @SerializedName(value = "pics")
    public String cover;
    @SerializedName(value = "descs")
    public String announce;
    @SerializedName(value = "playbackUrl")
    public String playbackUrl;
    @SerializedName(value = "liveLink")
    public String liveLink;
    @SerializedName(value = "shortClipUrl")
    public String shortClipUrl;
    @SerializedName(value = "goodsAppList")
    public List<GoodBean> goodsAppList;
    @SerializedName(value = "schoolName")
    public String schoolName;
    @SerializedName(value = "realName")
    public String realName;
    @SerializedName(value = "className")
    public String className;
    @SerializedName(value = "columnId")
    public String columnId;
    @SerializedName(value = "columnName")
    public String columnName;
    /**
     * startTime, endTime and zbTime are longs. The separate keys "start_time" and "end_time"
     * further down go to their own fields, one a long and one a String, so the two pairs are
     * filled independently and need not agree.
     */
    @SerializedName(value = "startTime")
    public long startTime;
    @SerializedName(value = "endTime")
    public long endTime;
    @SerializedName(value = "zbTime")
    public long zbTime;
    @SerializedName(value = "looknum")
    public int lookNum;
    @SerializedName(value = "evtime")
    public long evTime;
    @SerializedName(value = "shopnum")
    public int shopNum;
    @SerializedName(value = "shopingnum")
    public long shopingNum;
    @SerializedName(value = "dznum")
    public int dzNum;
    @SerializedName(value = "streamid")
    public String streamId;
    @SerializedName(value = "usersig")
    public String userSig;
    @SerializedName(value = "imgroupid")
    public String imGroupId;
    @SerializedName(value = "titles")
    public String title;
    @SerializedName(value = "gzflagtoself")
    public int hasFollow;
    @SerializedName(value = "gznum")
    public int fans;
    @SerializedName(value = "popTime")
    public String popTime;
    @SerializedName(value = "end_time")
    public String end_time;
    public boolean isExamine;
    @SerializedName("xnzbDuration")
    public String xnzbDuration;

    @SerializedName("greenCurtainOpen")
    public String greenCurtainOpen; //是否展示绿幕，0：关闭，1：开启

    @SerializedName("xnzbId")
    public String xnzbId;

    /**
     * id is an int, so a non-numeric JSON value here makes Gson fail the whole parse rather than
     * skip the field.
     */
    @SerializedName("id")
    public int id;

    @SerializedName("fileId")
    public String fileId;

    @SerializedName("xnzbAppStreamUrl")
    public String xnzbAppStreamUrl;

    /**
     * Package-private and unannotated, so outside code reaches it only through getSubquestionid
     * and setSubquestionid. It is a String here, whereas QuestionResultBean keeps subquestionid as
     * an int.
     */
    String subquestionid;

    @SerializedName("serveTime")
    public long serverTime;

    @SerializedName("start_time")
    public long start_time;

    @SerializedName("noticeTime")
    public String noticeTime;

    @SerializedName("noticeFlg")
    public String noticeFlg;

    @SerializedName("greenCurtainUrl")
    public String greenCurtainUrl;  //绿幕列表url

    @SerializedName("greenCurtainId")
    public int greenCurtainId;

    private int pageNum;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getSubquestionid() {
        return subquestionid;
    }

    public void setSubquestionid(String subquestionid) {
        this.subquestionid = subquestionid;
    }

    public boolean isExamine() {
        return isExamine;
    }

    public void setExamine(boolean examine) {
        isExamine = examine;
    }

    /**
     * True only when hasFollow is exactly 1. A value of 0, a missing key (which leaves the field
     * at 0) or any other number such as 2 all give false.
     */
    public boolean hasFollowed(){
        return hasFollow == 1;
    }

    private boolean portrait;

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }
}
