/*
 * One photo whose "url" key lands in the field named imgUrl.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

public class PhotoBeans {
    @SerializedName("url")
    public String imgUrl;
}
