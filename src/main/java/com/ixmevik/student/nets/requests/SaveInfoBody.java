/*
 * Request body for saving profile details; name is sent as "names", the other fields under their
 * own names.
 */
package com.ixmevik.student.nets.requests;

import com.google.gson.annotations.SerializedName;

public class SaveInfoBody {
    @SerializedName("names")
    public String name;
    @SerializedName("age")
    public int age;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("address")
    public String address;
}
