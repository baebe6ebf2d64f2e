/*
 * Gson record of a followed user: profile, scores, status flags, the id of that user's room, and
 * shop details. follow2Room turns the entry into an IRedRoomInfo so a followed user can be opened
 * as a room. Serializable through BaseBean.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

public class FollowBean extends BaseBean{
    /**
     * This user's numeric id, which follow2Room copies as the room's anchorId in text form.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("status")
    public int status;
    @SerializedName("bktype")
    public int bktype;
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("xnzbflag")
    public int xnzbflag;
    /**
     * The JSON key "xnzbId" lands in roomId as an int; follow2Room copies it as the room id.
     */
    @SerializedName("xnzbId")
    public int roomId;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("zgscore")
    public long zgscore;
    @SerializedName("score")
    public long score;
    @SerializedName("scoreflag")
    public int scoreflag;
    @SerializedName("address")
    public String address;
    @SerializedName("ksnum")
    public long ksnum;
    @SerializedName("names")
    public String names;
    @SerializedName("basescore")
    public long basescore;
    @SerializedName("zgstatus")
    public int zgstatus;
    @SerializedName("basestatus")
    public int basestatus;
    @SerializedName("gznum")
    public int gznum;
    @SerializedName("sex")
    public String sex;
    @SerializedName("classid")
    public int classid;
    @SerializedName("age")
    public int age;
    @SerializedName("avatar")
    public String avatar;

    @SerializedName("ecShopName")
    public String ecShopName;
    @SerializedName("ecShopId")
    public String ecShopId;
    @SerializedName("ecShopPic")
    public String ecShopPic;
    @SerializedName("ecShopRemarks")
    public String ecShopRemarks;



    //粉丝列表转直播间信息
    public IRedRoomInfo follow2Room() {

        // A new IRedRoomInfo is built each call, and only id, anchorId and anchorNickName are set;
        // every other room field keeps whatever IRedRoomInfo sets by default.
        IRedRoomInfo room = new IRedRoomInfo();
        room.id = roomId;
        // Concatenating with "" turns the int into a decimal string, so an id of 42 becomes "42".
        room.anchorId = id + "";
        room.anchorNickName = names;
        return room;
    }
}
