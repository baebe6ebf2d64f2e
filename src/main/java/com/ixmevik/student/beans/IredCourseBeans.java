/*
 * Gson target for a course's assessment setup: a theory part and a practice part, each bound from
 * its own nested JSON object, plus question counts and resit flags at the top level. Every score,
 * weight and time in the nested parts arrives as a String, so callers parse them before doing any
 * arithmetic.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

//课程值实体
public class IredCourseBeans {
    @SerializedName("iredTheory")
    public IredTheoryBean iredTheory;
    @SerializedName("iredPractice")
    public IredPracticeBean iredPractice;
    @SerializedName("resit")     //补考按钮  否--按钮灰色    是--按钮可点击
    public String resit;
    /**
     * Question counts are ints, and Gson leaves them at 0 when the key is absent.
     */
    @SerializedName("theoryQuestionNumber")
    public int theoryQuestionNumber;
    @SerializedName("practiceQuestionNumber")
    public int practiceQuestionNumber;

    /**
     * userResit is a second resit flag held as text beside resit. This class neither compares nor
     * converts either flag.
     */
    @SerializedName("userResit")
    public String userResit;

    public class IredTheoryBean{
        @SerializedName("theoryId")
        public String theoryId;
        @SerializedName("theoryPoint")
        public String theoryPoint;
        @SerializedName("theoryProportion")
        public String theoryProportion;
        @SerializedName("theoreTime")
        public String theoreTime;
        @SerializedName("theoryTeacherId")
        public String theoryTeacherId;
        @SerializedName("theoreticalStrtime")
        public String theoreticalStrtime;
        @SerializedName("theoreticalEndtime")
        public String theoreticalEndtime;
        @SerializedName("theoryTotalScore")
        public String theoryTotalScore;
    }

    /**
     * Keeps an int "id" and a String "practiceId" as separate keys, so the two are bound
     * independently.
     */
    public class IredPracticeBean {
        @SerializedName("id")
        public int id;
        @SerializedName("practiceId")
        public String practiceId;
        @SerializedName("practicePoint")  //是否考核  0否  1是
        public String practicePoint;
        @SerializedName("practiceType")
        public String practiceType;
        @SerializedName("practiceProportion")
        public String practiceProportion;
        @SerializedName("practiceTime")
        public String practiceTime;
        @SerializedName("practiceStrtime")
        public String practiceStrtime;
        @SerializedName("practiceEndtime")
        public String practiceEndtime;
        @SerializedName("practiceTotalScore")
        public String practiceTotalScore;
    }
}
