/*
 * Gson record of one user in a class: class name and id, user id and name, and avatar URL. userId
 * is an int while classId is a String.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

public class ClassUserBean {
    @SerializedName("className")
    public String className;
    @SerializedName("userId")
    public int userId;
    @SerializedName("userName")
    public String userName;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("classId")
    public String classId;
}
