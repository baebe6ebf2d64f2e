/*
 * Gson record of an app version entry whose Java names differ from their keys: versionName reads
 * "versionsnum" and versionCode reads "versionid".
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

public class NewVersionBean {
    @SerializedName("id")
    public int id;
    @SerializedName("types")
    public int types;
    @SerializedName("versionsnum")
    public String versionName;
    @SerializedName("versionid")
    public int versionCode;
    @SerializedName("descs")
    public String descs;
    @SerializedName("create_time")
    public int createTime;
    @SerializedName("paths")
    public String path;
}
