/*
 * Gson-mapped description of a live room: the anchor's profile, cover, times, view, like and goods
 * counts, stream and playback URLs, IM group and signature, column and reservation flag, plus a
 * list of GoodBean. Each annotated field takes the JSON key named in its @SerializedName.
 * subquestionid and isExamine have no annotation, so Gson reads and writes them under their own
 * field names. The class is Serializable both directly and through BaseBean, so every field type
 * it holds, GoodBean included, must stay Serializable for Java serialization of a room to succeed.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdvanceRoomInfo extends BaseBean implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("uid")
    public String anchorId;
    @SerializedName("descs")
    public String announce;
    @SerializedName("pics")
    public String cover;
    @SerializedName("avatar")
    public String anchorAvatar;
    @SerializedName("nickname")
    public String anchorNickName;
    /**
     * endTime takes the JSON key "endTime" as a long, while end_time further down is a separate
     * String taken from "end_time"; the two keys never fill each other.
     */
    @SerializedName("endTime")
    public long endTime;
    @SerializedName("zbTime")
    public long zbTime;
    @SerializedName("looknum")
    public int lookNum;
    @SerializedName("evtime")
    public long evTime;
    @SerializedName("shopnum")
    public int shopNum;
    @SerializedName("shopingnum")
    public long shopingNum;
    @SerializedName("dznum")
    public int dzNum;
    @SerializedName("titles")
    public String title;
    @SerializedName("shortClipUrl")
    public String shortClipUrl;
    @SerializedName("playbackUrl")
    public String playbackUrl;
    @SerializedName("xnzbId")
    public String xnzbId;
    @SerializedName("streamid")
    public String streamId;
    @SerializedName("end_time")
    public String end_time;
    @SerializedName("schoolId")
    public String schoolId;
    @SerializedName("classId")
    public String classId;

    @SerializedName("xnzbDuration")
    public String xnzbDuration;
    @SerializedName("fileId")
    public String fileId;
    @SerializedName("goodsAppList")
    public List<GoodBean> goodsAppList;
    /**
     * Holds the raw int from "gzflagtoself"; callers test it through hasFollowed() rather than
     * comparing numbers themselves.
     */
    @SerializedName("gzflagtoself")
    public int hasFollow;
    @SerializedName("gznum")
    public int fans;

    @SerializedName("imgroupid")
    public String imGroupId;
    @SerializedName("usersig")
    public String userSig;
    @SerializedName("noticeTime")
    public String noticeTime;

    @SerializedName("columnId")
    public String columnId;
    @SerializedName("columnName")
    public String columnName;

    /**
     * Kept as a String, so the reservation state must be compared as text such as "1", not as a
     * number.
     */
    @SerializedName("noticeFlg")
    public String noticeFlg;//0未预约 1已经预约 当前时间小于直播开播时间
    /**
     * Package-private with accessors, and still filled by Gson from a JSON key "subquestionid" if
     * the payload has one.
     */
    String subquestionid;
    public boolean isExamine;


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
     * Only the exact value 1 counts as followed; 0, any other number, or a missing key (int
     * default 0) all return false.
     */
    public boolean hasFollowed() {
        return hasFollow == 1;
    }
}
