/*
 * Request body for logging in: mobile number, the code sent as "vercode", device type and token,
 * and an integer source.
 */
package com.ixmevik.student.nets.requests;

import com.google.gson.annotations.SerializedName;

public class LoginBody {
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("vercode")
    public String verCode;
    @SerializedName("deviceType")
    public String deviceType;
    @SerializedName("deviceToken")
    public String deviceToken;
    @SerializedName("source")
    public int source;
}
