/*
 * Carries the same JSON keys as TabBean for a column entry, but with no name accessors and no
 * checked flag, so it holds only what Gson reads from the server.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TabListBean extends BaseBean implements Serializable {
    @SerializedName("columnId")
    public String columnId;

    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;
    @SerializedName("pid")
    public String pid;
    @SerializedName("hasChild")
    public String hasChild;
    @SerializedName("createBy")
    public String createBy;//当前用户的id
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("updateBy")
    public String updateBy;//当前用户的id
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("deleteFlag")
    public String deleteFlag;//逻辑删除 N
}
