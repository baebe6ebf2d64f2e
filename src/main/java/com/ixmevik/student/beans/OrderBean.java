/*
 * Gson record of one order: its ids, buyer and seller details, the product bought and its money
 * values.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

public class OrderBean extends BaseBean {
    @SerializedName("id")
    public int id;
    @SerializedName("ddid")
    public String ddid;  //订单号
    /**
     * Money values mix widths: money, yhvalue and shopmoney are longs while yhmoney is an int. A
     * yhmoney above 2147483647 therefore makes Gson fail the parse instead of storing the value.
     */
    @SerializedName("money")
    public long money;  //金额
    @SerializedName("yhtype")
    public int yhtype;
    @SerializedName("yhvalue")
    public long yhvalue;
    @SerializedName("yhmoney")
    public int yhmoney; //优惠金额
    @SerializedName("uid")
    public int uid;
    @SerializedName("usertype")
    public int usertype;
    @SerializedName("usernames")
    public String usernames;
    @SerializedName("usermobile")
    public String usermobile;
    /**
     * The room id is a String here, while shopid, uid and mjuid are ints.
     */
    @SerializedName("xnzbid")
    public String xnzbid;   //直播间id
    @SerializedName("mjnames")
    public String mjnames;
    @SerializedName("mjuid")
    public int mjuid;
    @SerializedName("shopid")
    public int shopid;
    @SerializedName("shopnames")
    public String shopnames;    //商品名字
    @SerializedName("shoppics")
    public String shoppics;
    @SerializedName("shopmoney")
    public long shopmoney;
    @SerializedName("shopnum")
    public int shopnum;
    @SerializedName("create_time")
    public long create_time;
}
