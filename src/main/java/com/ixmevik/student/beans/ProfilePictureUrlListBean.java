/*
 * Single-field Gson holder for a picture URL read from "picUrl".
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

public class ProfilePictureUrlListBean  {
    @SerializedName("picUrl")
    public String picUrl;
}
