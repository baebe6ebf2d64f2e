/*
 * Gson record of one answer option: its item number, its text from key "itemname", and an int
 * flag.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

public class BaseAnwser {
    @SerializedName("itemsn")
    public String itemSn;
    @SerializedName("itemname")
    public String anwser;
    @SerializedName("flag")
    public int flag;
}
