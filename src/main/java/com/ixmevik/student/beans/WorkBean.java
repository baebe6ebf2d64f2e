package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Several fields marked jsonArray are plain Strings holding array text. They must be parsed
 * separately before use.
 */
public class WorkBean extends BaseBean implements Serializable {


    /**
     * commitEndtime : 2019-07-13 15:24:16
     * homeworkScore : s
     * homeworkImg : ["s","sd","","",""]
     * homeworkType : 2
     * homeworkVideo : [{"videoId":"d"},{"videoId":""}]
     * homeworkDesc : dsds
     * studentId : 1
     * homeworkAppendix : []
     * homeworkEvaluate : f
     * notYetHomework : 0
     * studentVideoId : 2
     * id : 2
     * commitStarttime : 2019-07-13 15:24:18
     * scoreDraftFlg : xx
     * homeworkStudentId : 1
     * homeworkId : 1
     */

    @SerializedName("commitEndtime")
    public String commitEndtime;//提交结束时间
    @SerializedName("homeworkScore")
    public String homeworkScore;//作业分数
    /**
     * This is a String field, so its content is text that has to be parsed further.
     */
    @SerializedName("homeworkImg")
    public String homeworkImg;//作业图片信息
    @SerializedName("homeworkVideo")
    public String homeworkVideo;//作业视频
    @SerializedName("homeworkName")
    public String homeworkName;//作业名称
    @SerializedName("homeworkType")
    public String homeworkType;//作业类型
    @SerializedName("homeworkDesc")
    public String homeworkDesc;//作业描述
    /**
     * studentId is an int and is 0 when absent, while homeworkStudentId below is a String.
     */
    @SerializedName("studentId")
    public int studentId;//学生ID
    @SerializedName("homeworkAppendix")
    public String homeworkAppendix;//作业附件信息
    @SerializedName("homeworkEvaluate")
    public String homeworkEvaluate;//作业评价
    /**
     * This is an int, so a missing key reads as 0.
     */
    @SerializedName("notYetHomework")
    public int notYetHomework;//提交情况
    @SerializedName("studentVideoId")
    public String studentVideoId;//学生作业视频Id
    @SerializedName("id")
    public int id;//ID
    @SerializedName("commitStarttime")
    public String commitStarttime;//提交开始时间
    /**
     * scoreDraftFlg and draftFlg below come from two different JSON keys and are kept apart.
     */
    @SerializedName("scoreDraftFlg")
    public String scoreDraftFlg;//是否是草稿
    @SerializedName("homeworkStudentId")
    public String homeworkStudentId;//学生作业表Id
    @SerializedName("homeworkId")
    public String homeworkId;//作业ID
    @SerializedName("homeworkSubmitType")
    public String homeworkSubmitType;//作业提交类型
    /**
     * This is a String flag, not a boolean.
     */
    @SerializedName("draftFlg")
    public String draftFlg;//是否草稿

    /**
     * 学生作业评论(再次提交，评价) jsonArray
     */
    @SerializedName("studentText")
    public String studentText;
    /**
     * 上次作业提交截止时间(再次提交)
     */
    @SerializedName("recentlyEndTime")
    public String recentlyEndTime;

    /**
     * 学生图片信息(再次提交)  jsonArray
     */
    @SerializedName("studentImg")
    public String studentImg;

    /**
     * 学生视频信息  jsonArray
     */
    @SerializedName("studentVideo")
    public String studentVideo;
    /**
     * 学生附件信息  jsonArray
     */
    @SerializedName("studentAppendix")
    public String studentAppendix;
    /**
     * 总作业数
     */
    @SerializedName("homeworkSum")
    public int homeworkSum;
    /**
     * 总未完成作业数
     */
    @SerializedName("finishHomework")
    public int finishHomework;
}
