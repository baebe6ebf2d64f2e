/*
 * Wraps the list of Examine questions found under "items". Each Examine carries its answer options
 * as a JSON string in options, and obtainAnwsers parses that string on demand and caches the first
 * element in practice_qustion. Inside this class the simple name BaseAnwser means the nested class
 * declared at the bottom (require, accessType, score), not the package's BaseAnwser with its item
 * number and text. Parsing and the cached field both use this nested type.
 */
package com.ixmevik.student.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Examines {

    @SerializedName("items")
    public List<Examine> examines;

    public static class Examine extends BaseBean {
        @SerializedName("subquestionid")
        public int subquestionid;
        @SerializedName("id")
        public int id;
        // 1. 视频；2：图片；3：文本
        @SerializedName("types")
        public int types;
        @SerializedName("title")
        public String title;

        @SerializedName("videoUrl")
        public String videoUrl;
        @SerializedName("options")
        public String options;
        @SerializedName("xnzbId")
        public String xnzbId;
        @SerializedName("videoId")
        public String videoId;
        @SerializedName("remark")
        public String remark;

        /**
         * No annotation, so Gson also fills it from a "practice_qustion" key if the payload has
         * one, and obtainAnwsers then returns that value without parsing options.
         */
        public BaseAnwser practice_qustion;

        /**
         * Marked transient, so neither Gson nor Java serialization writes this parser instance.
         */
        transient Gson gson = new Gson();

        // Parses the first answer from the options JSON and caches it
        public BaseAnwser obtainAnwsers() {
            // A cached value wins, so once it is set, later changes to options are not re-read.
            if (practice_qustion != null) {
                return practice_qustion;
            }

            // A null or empty options string returns null without trying to parse.
            if (TextUtils.isEmpty(options)) {
                return null;
            }

            // The anonymous TypeToken subclass keeps the generic List<BaseAnwser> type at runtime,
            // so Gson builds nested BaseAnwser objects rather than plain maps.
            Type type = new TypeToken<List<BaseAnwser>>() {
            }.getType();
            try {
                // For options [{"score":5},{"score":8}], the element with score 5 is returned and
                // cached. An empty array makes get(0) throw, and a JSON null makes anwsers null;
                // both exceptions land in the catch, the method returns null and the cache stays
                // unset, so the next call tries again.
                List<BaseAnwser> anwsers = gson.fromJson(options, type);
                practice_qustion = anwsers.get(0);
                return practice_qustion;
            } catch (Exception e) {

            }
            return null;
        }

    }

    /**
     * A non-static inner class that shadows the package-level BaseAnwser everywhere inside
     * Examines.
     */
    public class BaseAnwser {
        @SerializedName("require")
        public String require;
        @SerializedName("accessType")
        public int accessType;// 1表示依据文件ID上传
        @SerializedName("score")
        public int score;

//	    	require：需要上传什么：图片、视频、还是文档。
//	    	accessType：上传类型：参看filecomponent组件入参types字段定义
//	    	score：上传文件奖励积分
    }

}
