package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every backend reply: {"code": 200, "msg": "...", "data": ...}. Code 200 is success;
 * any other code carries the reason in msg.
 */
public class ResultBean<T> {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
