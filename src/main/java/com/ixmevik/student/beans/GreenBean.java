/*
 * Gson record of one material entry: id, URL, name, category, a delete flag, and collect and use
 * markers kept as Strings.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

public class GreenBean {
    @SerializedName("id")
    public int id;
    @SerializedName("materialUrl")
    public String materialUrl;
    @SerializedName("materialName")
    public String materialName;
    @SerializedName("categoryId")
    public String categoryId;
    @SerializedName("deleteFlag")
    public int deleteFlag;
    @SerializedName("isCollect")
    public String isCollect;
    @SerializedName("isUse")
    public String isUse;





    /**
     * isChose and isDeleteChose have no annotation and start false; they hold the client's
     * selection state unless the payload carries keys with the same names.
     */
    public boolean isChose;

    public boolean isDeleteChose;
}
