package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This wraps the "items" array. Each element is one school with its classList.
 */
public class TeacherTabBeans {

       /* [
            {
                "schoolId": 1,
                "schoolName": "总校",
                "classList": [
                {
                    "classId": 1,
                    "className": "领导班子"
                },
                {
                    "classId": 2,
                    "className": "教务部"
                }
                ]
                "classLisStatus": 1 //总校下，是否有班级
            }
        ]*/
     @SerializedName("items")
     public List<TeacherTabBean> items;
}
