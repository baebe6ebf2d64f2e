/*
 * Request body for creating a room; fields go out under their annotated JSON names, e.g. title as
 * "titles".
 */
package com.ixmevik.student.nets.requests;

import com.google.gson.annotations.SerializedName;

public class CreateRoomBody {
    @SerializedName("pics")
    public String cover;
    @SerializedName("titles")
    public String title;
    @SerializedName("descs")
    public String announcement;
}
