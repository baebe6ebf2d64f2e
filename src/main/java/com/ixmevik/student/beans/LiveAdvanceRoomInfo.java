/*
 * Room record that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. writeToParcel lays the fields into the parcel in a fixed order. The protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. toString renders the
 * same set of fields as labelled text.
 */
package com.ixmevik.student.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveAdvanceRoomInfo extends BaseBean implements Parcelable {
    @SerializedName(value = "id")
    public int id;
    @SerializedName(value = "uid")
    public String anchorId;
    @SerializedName(value = "descs")
    public String announce;
    @SerializedName(value = "avatar")
    public String anchorAvatar;
    @SerializedName(value = "pics")
    public String cover;
    @SerializedName(value = "nickname")
    public String anchorNickName;
    /**
     * startTime is a String here, unlike endTime and zbTime, so it goes through writeString and
     * readString rather than as a long.
     */
    @SerializedName(value = "startTime")
    public String startTime;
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
    /**
     * True only when hasFollow equals 1. A value of 0, an absent key or any other value gives
     * false.
     */
    public boolean hasFollowed(){
        return hasFollow == 1;
    }
    @SerializedName(value = "gznum")
    public int fans;
    @SerializedName(value = "shortClipUrl")
    public String shortClipUrl;
    @SerializedName(value = "columnId")
    public String columnId;
    @SerializedName(value = "goodsAppList")
    public List<GoodBean> goodsAppList;
    @SerializedName(value = "noticeFlg")
    public String noticeFlg;
    @SerializedName(value = "noticeTime")
    public String noticeTime;


    /**
     * Explicit no-arg constructor. Declaring the Parcel constructor removes Java's implicit one,
     * and this restores it for code that calls new LiveAdvanceRoomInfo().
     */
    public LiveAdvanceRoomInfo() {
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order and type of each write must match the reads in the Parcel constructor exactly. A
     * parcel stores no field names, so adding a field on one side only, or swapping a writeInt for
     * a writeLong, shifts every later read. writeString accepts null, so unset String fields come
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.anchorId);
        dest.writeString(this.announce);
        dest.writeString(this.anchorAvatar);
        dest.writeString(this.cover);
        dest.writeString(this.anchorNickName);
        dest.writeString(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.zbTime);
        dest.writeInt(this.lookNum);
        dest.writeLong(this.evTime);
        dest.writeInt(this.shopNum);
        dest.writeLong(this.shopingNum);
        dest.writeInt(this.dzNum);
        dest.writeString(this.streamId);
        dest.writeString(this.userSig);
        dest.writeString(this.imGroupId);
        dest.writeString(this.title);
        dest.writeInt(this.hasFollow);
        dest.writeInt(this.fans);
        dest.writeString(this.noticeFlg);
        dest.writeString(this.noticeTime);
    }

    /**
     * Reads in the same sequence writeToParcel wrote. For example, the fourth value read is a
     * String going into anchorAvatar because the fourth value written was anchorAvatar.
     */
    protected LiveAdvanceRoomInfo(Parcel in) {
        this.id = in.readInt();
        this.anchorId = in.readString();
        this.announce = in.readString();
        this.anchorAvatar = in.readString();
        this.cover = in.readString();
        this.anchorNickName = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readLong();
        this.zbTime = in.readLong();
        this.lookNum = in.readInt();
        this.evTime = in.readLong();
        this.shopNum = in.readInt();
        this.shopingNum = in.readLong();
        this.dzNum = in.readInt();
        this.streamId = in.readString();
        this.userSig = in.readString();
        this.imGroupId = in.readString();
        this.title = in.readString();
        this.hasFollow = in.readInt();
        this.fans = in.readInt();
        this.noticeFlg = in.readString();
        this.noticeTime = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray supplies typed arrays of the requested size.
     */
    public static final Creator<LiveAdvanceRoomInfo> CREATOR = new Creator<LiveAdvanceRoomInfo>() {
        @Override
        public LiveAdvanceRoomInfo createFromParcel(Parcel source) {
            return new LiveAdvanceRoomInfo(source);
        }

        @Override
        public LiveAdvanceRoomInfo[] newArray(int size) {
            return new LiveAdvanceRoomInfo[size];
        }
    };

    /**
     * Builds a single line of labelled values. String fields are quoted and numbers are bare, and
     * a null String shows as null inside the quotes. cover is printed under the label pics.
     */
    @Override
    public String toString() {
        return "IRedRoomInfo{" +
                "id='" + id + '\'' +
                ", anchorId='" + anchorId + '\'' +
                ", announce='" + announce + '\'' +
                ", anchorAvatar='" + anchorAvatar + '\'' +
                ", pics='" + cover + '\'' +
                ", anchorNickName='" + anchorNickName + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", zbTime=" + zbTime +
                ", lookNum=" + lookNum +
                ", evtime=" + evTime +
                ", shopnum=" + shopNum +
                ", shopingnum=" + shopingNum +
                ", dzNum=" + dzNum +
                ", streamid='" + streamId + '\'' +
                ", userSig='" + userSig + '\'' +
                ", imGroupId='" + imGroupId + '\'' +
                ", title='" + title + '\'' +
                ", hasFollow=" + hasFollow +
                ", fans=" + fans +
                ", noticeTime='" + noticeTime + '\'' +
                ", noticeFlg='" + noticeFlg + '\'' +
                '}';
    }
}
