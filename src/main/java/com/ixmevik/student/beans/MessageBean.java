/*
 * Gson record of one renovation entry with its scheme, course and homework counters.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageBean extends BaseBean implements Serializable {
    @SerializedName("inUse")
    public String inUse;
    @SerializedName("renovationId")
    public String renovationId;
    @SerializedName("names")
    public String names;
    @SerializedName("renovationPhoto")
    public String renovationPhoto;
    /**
     * Each total and each of its parts is read from its own key. Nothing here checks that
     * schemeSum equals theoryScheme plus practiceScheme, or that courseSum equals the finished
     * plus not-yet counts. Absent keys stay 0.
     */
    @SerializedName("schemeSum")
    public int schemeSum;
    @SerializedName("theoryScheme")
    public int theoryScheme;
    @SerializedName("practiceScheme")
    public int practiceScheme;
    @SerializedName("courseSum")
    public int courseSum;
    @SerializedName("finishCourseNumber")
    public int finishCourseNumber;
    @SerializedName("notYetCourseNumber")
    public int notYetCourseNumber;
    @SerializedName("homeworkSum")
    public int homeworkSum;
    @SerializedName("theoryHomework")
    public int theoryHomework;
    @SerializedName("practiceHomework")
    public int practiceHomework;
}
