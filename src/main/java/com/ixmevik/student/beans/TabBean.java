/*
 * Describes one column entry read by Gson from JSON, with a name accessor and a checked flag that
 * the client keeps for single or multi selection; the flag is not one of the server's keys and
 * starts false.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TabBean extends BaseBean implements Serializable {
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


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    //是否多选的单选
    public boolean isChecked = false;


    /**
     * Returns the public isChecked field, so reading that field directly gives the same value.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

}
