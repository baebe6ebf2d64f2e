/*
 * Holds one teacher record read by Gson; each annotated field takes the JSON key of the same name.
 * Numeric fields such as id, classid, age and status stay 0 when a key is absent, and string
 * fields stay null.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 教师中心
 */
public class TeacherBean extends BaseBean implements Serializable {


    /**
     * "id": 2,
     * "label": "1",
     * "names": "4",
     * "teacherName": "老师姓名",
     * "sex": "男",
     * "age": 33,
     * "teacherRole": "教学组长",
     * "teacherIntro": "老师介绍",
     * "cover": "/upload/pic/2019-07-16/2ac3d150-9aa5-4027-908a-3a442e2b7629.png",
     * "desc": "老师标签1老师标签2",
     * "status": 1,
     * "classid": 1
     */


    @SerializedName("teacherName")
    public String teacherName;
    @SerializedName("classid")
    public int classid;
    @SerializedName("id")
    public int id;
    @SerializedName("label")
    public String label;
    @SerializedName("names")
    public String names;
    @SerializedName("sex")
    public String sex;
    @SerializedName("desc")
    public String desc;
    @SerializedName("age")
    public int age;
    @SerializedName("teacherRole")
    public String teacherRole;
    @SerializedName("teacherIntro")
    public String teacherIntro;
    /**
     * Absent from the sample above, so this stays null unless the server sends it.
     */
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("cover")
    public String cover;
    @SerializedName("status")
    public int status;
    //是否是网站显示
    @SerializedName("websiteFlag")
    public String websiteFlag;
}
