/*
 * Gson record of one goods category tab: its id, code, name, owner fields, audit fields, a parent
 * id in pid and a hasChild marker. It also carries an isChecked flag for the client's selection
 * state. The flag starts false and can be set either by the accessors or by a JSON key of the same
 * name.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodTabBean extends BaseBean implements Serializable {
    @SerializedName("categoryId")
    public String categoryId;
    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;
    @SerializedName("belongType")
    public String belongType;
    @SerializedName("belongId")
    public String belongId;
    @SerializedName("createBy")
    public String createBy;
    @SerializedName("updateBy")
    public String updateBy;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("deleteFlag")
    public String deleteFlag;

    /**
     * Kept as a String, so child presence must be compared as text rather than tested as a
     * boolean.
     */
    @SerializedName("hasChild")
    public String hasChild;
    @SerializedName("pid")
    public String pid;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Declared after its accessors but initialised to false like any field; it is public, so it
     * can also be written directly, bypassing setChecked.
     */
    public boolean isChecked = false;
}
