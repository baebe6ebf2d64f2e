/*
 * Answer record for one question: the chosen answers, the selected indexes, an optional uploaded
 * video and the ids it belongs to.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionResultBean implements Serializable {
   /**
    * Both lists start empty rather than null, so callers can add to them at once. Only type
    * carries a Gson annotation.
    */
   public List<QuestionAnswerBean> answer = new ArrayList<>();
   public int subquestionid;
   public int questionid;
   public List<String> mIndexsSelected = new ArrayList<>();
   public String videoUrl = "";//实操视频上传
   public String videoId = "";//实操视频上传
   public  String xnzbId;
   public  String classId;
   public  int id;
   public  int uid;
   @SerializedName("type")
   public int type;

    public String getXnzbId() {
        return xnzbId;
    }

    public void setXnzbId(String xnzbId) {
        this.xnzbId = xnzbId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
