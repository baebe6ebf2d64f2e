/*
 * Gson record of one tab: a numeric id, a name and a String tab type.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

public class GreenTab {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("tabType")
    public String tabType;


}
