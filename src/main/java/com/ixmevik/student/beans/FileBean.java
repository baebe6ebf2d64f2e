/*
 * Holds one image URL from the JSON key "imgurl".
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

public class FileBean {
    @SerializedName("imgurl")
    public String imgUrl;
}
