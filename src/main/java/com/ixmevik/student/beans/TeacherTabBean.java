/*
 * Groups one school with its classes as Gson reads them, plus an isChecked flag the client sets;
 * the nested class holds each class's id, name and timetable id.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 教师中心
 */
public class TeacherTabBean extends BaseBean implements Serializable {

    /**"schoolId": 1,
     "schoolName": "总校",
     "classList": [
     {
     "classId": 1,
     "className": "2019-15-10班"
     },
     {
     "classId": 2,
     "className": "2019-15-20班"
     }
     ],
     "classLisStatus": 1*/

    @SerializedName("schoolId")
    public String schoolId;
    @SerializedName("schoolName")
    public String schoolName;
    @SerializedName("classLisStatus")
    public boolean classLisStatus;
    @SerializedName("classList")
    public List<TeacherClassTabBean> classList;


    /**
     * No SerializedName, so it is client state starting false; Gson would only set it if the JSON
     * had an "isChecked" key.
     */
    public boolean isChecked = false;

    public class TeacherClassTabBean extends BaseBean implements Serializable {
        /**
         * classId" : 1,
         * "className" : "领导班子"
         */
        @SerializedName("classId")
        public String classId;
        @SerializedName("className")
        public String className;

        /**
         * Not in the sample above; stays 0 when the key is absent.
         */
        @SerializedName("timetablesid")
        public int timetablesid;

    }
}
