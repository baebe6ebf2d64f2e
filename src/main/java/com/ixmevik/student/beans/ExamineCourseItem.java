/*
 * One item in a list of small exams, decoded by Gson: a name, a rank used for ordering, a lock or
 * progress status, and a type that decides how it opens. An "app" item opens through its
 * JumpAction code, and an "h5" item opens through its url. canClick combines the two checks, so an
 * item with an unknown type, an unknown code or an empty url is treated as not clickable.
 */
package com.ixmevik.student.beans;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ixmevik.student.common.JumpAction;

/**
 * 一个Item 代表一个小考
 */
public class ExamineCourseItem {
    //HTML5
    public static final String TYPE_H5 = "h5";
    //直接跳转原来课程页面
    public static final String TYPE_APP = "app";

    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public String type; // 小考类型 app,h5
    @SerializedName("url")
    public String url;
    @SerializedName("id")
    public int id;
    @SerializedName("rank")
    public int rank;
    /**
     * Starts as JumpAction.UNKNOW, and that value stays when the payload has no "code" key, which
     * makes isApp() false.
     */
    @SerializedName("code")
    public JumpAction code = JumpAction.UNKNOW;
    @SerializedName("status")
    public int status; //   0 锁定 1 未完成 2进行中的 3已经完成的
    @SerializedName("option")
    public String option;

    /**
     * Case-insensitive match on "app" plus a known code. For example, type "APP" with code UNKNOW
     * gives false. The constant is the receiver, so a null type simply gives false.
     */
    public boolean isApp() {
        return TYPE_APP.equalsIgnoreCase(type) && code != JumpAction.UNKNOW;
    }

    /**
     * Case-insensitive match on "h5" plus a url that TextUtils.isEmpty rejects neither as null nor
     * as "".
     */
    public boolean isH5() {
        return TYPE_H5.equalsIgnoreCase(type) && !TextUtils.isEmpty(url);
    }

    /**
     * An item with type "app" and a url but an UNKNOW code fails both checks and is not clickable.
     */
    public boolean canClick() {
        return isApp() || isH5();
    }
}
