/*
 * Gson record for a course: names, description, picture, start and end times, video URLs, watch,
 * course and present types, teachers and a list of videos. It also carries aggregate counts
 * (total, not yet started, finished, in progress) that start at 0, so a payload that omits them
 * still reads as zero. A nested static record holds the user's last watch position for the course.
 * Serializable through BaseBean.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CourseBean extends BaseBean{

   @SerializedName("id")
   public int id;
   @SerializedName("courseid")
   public int courseid;
   @SerializedName("names")
   public String names;
   @SerializedName("remark")
   public String remark;
   @SerializedName("descs")
   public String descs;
   @SerializedName("pic")
   public String pic;
   @SerializedName("startTime")
   public String startTime;
   @SerializedName("endTime")
   public String endTime;
   @SerializedName("videourls")
   public String videourls;
   @SerializedName("watchType")
   public String watchType;
   @SerializedName("courseType")
   public String courseType;
   @SerializedName("presentType")
   public String presentType;
   @SerializedName("classId")
   public String classId;
   /**
    * The field shares its name with the nested type; the declared type resolves to the static
    * nested class defined below, not to anything outside it.
    */
   @SerializedName("iredUserCourseWatchRecord")
   public iredUserCourseWatchRecord iredUserCourseWatchRecord;

   /**
     * 课程总数
     */
    @SerializedName("courseSum")
    public int courseSum=0;
   /**
    * 待开课程数
    */
   @SerializedName("notYetCourseNumber")
   public int notYetCourseNumber=0;
   /**
    * 已学习
    */
   @SerializedName("finishCourseNumber")
   public int finishCourseNumber=0;
   /**
    * 学习中
    */
   @SerializedName("underWayCourseNumber")
   public int underWayCourseNumber=0;
   @SerializedName("teacherList")
   public List<TeacherBean> teacherList;
   /**
    * A float here, while the nested watch record keeps its own watchTime as an int.
    */
   @SerializedName("watchTime")
   public float watchTime;

   @SerializedName("videoArr")
   public List<videoArrBean> videoArrList;

   /**
    * A non-static inner class, so building one by hand in Java needs an enclosing CourseBean
    * instance.
    */
   public class videoArrBean extends BaseBean implements Serializable {
      /**
       * The JSON key "id" lands in videoid as a String, not an int.
       */
      @SerializedName("id")
      public String videoid;
      @SerializedName("url")
      public String url;
   }

   /**
    * Static, so it can be created and used without any CourseBean.
    */
   public static class iredUserCourseWatchRecord extends BaseBean {
      @SerializedName("watchCourseId")
      public String watchCourseId;
      @SerializedName("watchTime")
      public int watchTime;
      @SerializedName("classId")
      public String classId;
   }
}
