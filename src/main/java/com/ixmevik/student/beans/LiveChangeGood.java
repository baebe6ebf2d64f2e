/*
 * Serializable Gson pair of a title and a cover image URL, with no behaviour of its own.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveChangeGood implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("coverUrl")
    public String coverUrl;

}
