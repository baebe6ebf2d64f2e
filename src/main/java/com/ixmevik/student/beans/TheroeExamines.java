/*
 * Holds a list of exam questions from the "items" key; each question keeps its answer choices as
 * JSON text in options, and obtainAnwsers parses that text into BaseAnwser objects on first use
 * and caches them.
 */
package com.ixmevik.student.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TheroeExamines {

    @SerializedName("items")
    public List<Examine> examines;


    public static class Examine extends BaseBean {
        @SerializedName("id")
        public int id;
        @SerializedName("title")
        public String question;
        @SerializedName("options")
        public String options;
        @SerializedName("class")
        public int classX;
        @SerializedName("types")
        public int types;
        @SerializedName("questions_id")
        public int questionIdl;
        public List<BaseAnwser> anwsers ;
        /**
         * transient keeps Gson from reading or writing this field.
         */
        transient Gson gson = new Gson();
        /**"id": 25,
         "title": "蝶恋花",
         "options": "[{\"index\":1,\"id\":\"A\",\"answer\":\"苏洵\"},{\"index\":2,\"id\":\"B\",\"answer\":\"苏轼\"},{\"index\":3,\"id\":\"C\",\"answer\":\"苏洵\"},{\"index\":4,\"id\":\"D\",\"answer\":\"陈继儒\"}]",
         "class": 3,
         "types": 1,
         "questions_id": 1 */

        public List<BaseAnwser> obtainAnwsers(){
            // Cached result from an earlier successful parse; a failed parse leaves it null, so a
            // later call parses again.
            if (anwsers!=null) return anwsers;
            if (TextUtils.isEmpty(options)) return null;
            Type type = new TypeToken<List<BaseAnwser>>() {}.getType();

            try {
                // Turns escaped quotes into plain ones before parsing, e.g. [{\"id\":\"A\"}]
                // becomes [{"id":"A"}]; the options field itself is overwritten.
                options = options.replace("\\\"","\"");            //替换字符串

              anwsers = gson.fromJson(options,type);
                return anwsers;
            }catch (Exception e){
                return null;
            }

        }

    }

}
