/*
 * Gson record of the statistics for a finished live session: anchor and room identity, start, end
 * and duration values, view, goods, like and fan-gain counts, and a transaction amount. Every time
 * value here is a long. The toString method renders a readable subset of the fields for logging.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 结束推流返回的对象
 *
 */
public class EndPushingInfo {
    @SerializedName("id")
    public int id;
    @SerializedName("uid")
    public String anchorId;
    @SerializedName("descs")
    public String announce;
    @SerializedName("pics")
    public String cover;
    /**
     * The avatar comes from the key "zbavatar", unlike AdvanceRoomInfo, which reads "avatar".
     */
    @SerializedName("zbavatar")
    public String anchorAvatar;
    @SerializedName("nickname")
    public String anchorNickName;
    /**
     * start_time and end_time are decoded as longs, so the JSON must carry numbers;
     * AdvanceRoomInfo reads "end_time" as a String instead.
     */
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("zb_time")
    public long zbTime;
    /**
     * A long here, while AdvanceRoomInfo decodes the same key as a String.
     */
    @SerializedName("xnzbDuration")
    public long xnzbDuration;
    @SerializedName("looknum")
    public int lookNum;
    @SerializedName("evtime")
    public long evTime;
    @SerializedName("shopnum")
    public int shopNum;
    /**
     * An int here, whereas AdvanceRoomInfo decodes "shopingnum" as a long.
     */
    @SerializedName("shopingnum")
    public int shopingNum;
    @SerializedName("dznum")
    public int dzNum;
    @SerializedName("transactionAmount")
    public int transactionAmount;
    @SerializedName("fansAddCount")
    public int fansAddCount;
    @SerializedName("titles")
    public String title;

    /**
     * Leaves out anchorAvatar, xnzbDuration, transactionAmount and fansAddCount. String fields are
     * wrapped in single quotes and numeric ones are not, so a null title prints as 'null'.
     */
    @Override
    public String toString() {
        return "EndPushingInfo{" +
                "id=" + id +
                ", anchorId=" + anchorId +
                ", announce='" + announce + '\'' +
                ", cover='" + cover + '\'' +
                ", anchorNickName='" + anchorNickName + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", zbTime=" + zbTime +
                ", lookNum=" + lookNum +
                ", evTime=" + evTime +
                ", shopNum=" + shopNum +
                ", shopingNum=" + shopingNum +
                ", dzNum=" + dzNum +
                ", title='" + title + '\'' +
                '}';
    }
}
