/*
 * One keyword entry parsed by Gson, plus an unannotated ischeck flag held alongside it.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KeyWordBean extends BaseBean implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("productName")
    public String productName;
    @SerializedName("iredKeyword")
    public String iredKeyword;
    @SerializedName("iredXnzbKeywordId")
    public String iredXnzbKeywordId;
    @SerializedName("xnzbid")
    public int xnzbid;
    /**
     * Starts false. It is set with setIscheck and read with isIscheck, and the getter name keeps
     * the field's own "is" prefix.
     */
    public boolean ischeck;

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
