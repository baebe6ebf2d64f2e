/*
 * Serializable profile of the signed-in user, mapped from server JSON and stored as JSON by the
 * profile manager. Several field names differ from their JSON keys, e.g. userId comes from "id",
 * userName from "names" and userSig from "usersig". toString prints a subset of fields and shows
 * userSig only as "***" or null, so logging the object does not print the signature.
 */
package com.ixmevik.student.profiles;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {
    @SerializedName("canUseTime")
    public long canUseTime;
    @SerializedName("id")
    public String userId;
    @SerializedName("names")
    public String userName;

    /**
     * Lists only some fields; canUseTime, classesName, remainTime, userType and the exam score
     * strings are not printed.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", age=" + age + '\'' +
                ", sex='" + sex + '\'' +
                ", mobile='" + mobile + '\'' +
                ", userSig='" + (userSig == null ? null : "***") + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", classId=" + classId +
                ", address='" + address + '\'' +
                ", createTime=" + createTime +
                ", baseScore=" + baseScore +
                ", score=" + score +
                ", ksNum=" + ksNum +
                ", scoreFlag=" + scoreFlag +
                ", status=" + status +
                ", bkType=" + bkType +
                ", zgStatus=" + zgStatus +
                ", virtualCoinAmount=" + virtualCoinAmount +
                "', baseStatus=" + baseStatus +
                '}';
    }

    @SerializedName("age")
    public String age;
    @SerializedName("sex")
    public String sex;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("usersig")
    public String userSig;
    @SerializedName("avatar")
    public String userAvatar;
    /**
     * For the same user, the profile manager may replace this with the class chosen in the
     * application before saving, and copies it to the STUDENT_CLASS_ID preference.
     */
    @SerializedName("classid")
    public String classId;
    @SerializedName("address")
    public String address;
    @SerializedName("create_time")
    public long createTime;
    @SerializedName("basescore")
    public float baseScore;
    @SerializedName("score")
    public float score;
    @SerializedName("ksnum")
    public int ksNum;
    @SerializedName("scoreflag")
    public int scoreFlag;
    @SerializedName("status")
    public int status;
    @SerializedName("bktypes")
    public int bkType;
    @SerializedName("zgstatus")
    public int zgStatus;
    @SerializedName("zgscore")
    public float zgscore;
    @SerializedName("virtualCoinAmount")
    public String virtualCoinAmount;
    /**
     * Saved together with classId and copied to the STUDENT_CLASS_NAME preference whenever either
     * is non-empty.
     */
    @SerializedName("classesName")
    public String classesName;
    @SerializedName("remainTime")
    public long remainTime;
    @SerializedName("userType")
    public String userType;
    @SerializedName("basestatus")
    public int baseStatus;

    @SerializedName("nickName")
    public String nickName;
    /**
     * The exam result fields below are kept as strings exactly as the server sends them, with no
     * numeric parsing.
     */
    @SerializedName("totalScore")
    public String totalScore;//总分
    @SerializedName("finalResult")
    public String finalResult;//是否录取
    @SerializedName("theoryScore")
    public String theoryScore;//理论分数
    @SerializedName("theoryTotalScore")
    public String theoryTotalScore;//理论总分
    @SerializedName("practiceScore")
    public String practiceScore;//实操分数
    @SerializedName("practiceTotalScore")
    public String practiceTotalScore;//实操总分

    @SerializedName("homeworkScore")
    public String homeworkScore;//作业分数

    @SerializedName("putType")
    public String putType;

    @SerializedName("studentId")
    public String studentId;//学号

}
