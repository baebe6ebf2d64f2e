/*
 * Gson-mapped, Serializable result holding whether the user won and the list of winner details.
 */
package com.ixmevik.student.views;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LiveFDUserBean implements Serializable {
    @SerializedName("winningFlag")
    public boolean winningFlag;
    @SerializedName("winners")
    public List<LiveFDBeanUserDetail> winners;
}
