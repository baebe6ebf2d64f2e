/*
 * Holds one vote as Gson reads it from JSON: the vote's own fields plus a list of options, each of
 * which also carries two flags that the client sets for list selection. Gson fills the annotated
 * fields by their JSON keys, and a key missing from the JSON leaves the field at its default, so
 * userVoteFlag stays 0 and options stays null.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TPBean extends  BaseBean{


    /**
     * a[{\"xnzbId\":1,\"theme\":\"新年祝福语\",\"xnzbVoteId\":1,
     * \"options\":[{\"id\":1,\"voteId\":1,\"voteCount\":1,\"voteOption\":\"新年快乐\",\"winOutFlag\":0,\"createTime\":\"2019-07-17 20:54:07\"},
     * {\"id\":1,\"voteId\":1,\"voteCount\":2,\"voteOption\":\"新年吉祥\",\"winOutFlag\":0,\"createTime\":\"2019-07-17 20:55:46\"},
     * {\"id\":1,\"voteId\":1,\"voteCount\":3,\"voteOption\":\"阖家幸福\",\"winOutFlag\":0,\"createTime\":\"2019-07-17 20:55:58\"},
     * {\"id\":1,\"voteId\":1,\"voteCount\":4,\"voteOption\":\"万事如意\",\"winOutFlag\":0,\"createTime\":\"2019-07-17 20:56:13\"},
     * {\"id\":1,\"voteId\":1,\"voteCount\":5,\"voteOption\":\"皮蛋瘦肉粥\",\"winOutFlag\":0,\"createTime\":\"2019-07-17 20:56:41\"}],
     * \"endTime\":\"2019-07-19 20:56:49\",\"status\":\"\",\"createTime\":\"2019-08-13 17:22:40\",\"userOptionId\":\"\",\"duration\":\"2019-07-10 20:39:31\"}]
     *
     */

    @SerializedName("xnzbId")
    public int xnzbId;
    @SerializedName("theme")
    public String theme;
    @SerializedName("xnzbVoteId")
    public String xnzbVoteId;
    @SerializedName("endTime")
    public String endTime;
    @SerializedName("status")
    public String status;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("userOptionId")
    public String userOptionId;

    /**
     * Not in the sample above; when the server omits it the value stays 0.
     */
    @SerializedName("userVoteFlag")
    public int userVoteFlag;

    @SerializedName("duration")
    public String duration;
    @SerializedName("options")
    public List<TPOptionBean> options;

    public class TPOptionBean extends BaseBean{
        /**"options":[{\"id\":1,\"voteId\":1,\"voteCount\":1,\"voteOption\":\"新年快乐\",\"winOutFlag\":0,\"createTime\":\"2019-07-17 20:54:07\"}*/
        @SerializedName("id")
        public int id;
        @SerializedName("voteId")
        public String voteId;
        @SerializedName("voteCount")
        public int voteCount;
        @SerializedName("voteOption")
        public String voteOption;
        @SerializedName("winOutFlag")
        public String winOutFlag;

        //是否多选的单选
       boolean check=false;
       boolean cancheck=false;
        public boolean isCheck() {
            return check;
        }
        public void setCheck(boolean check) {
            this.check = check;
        }
        public boolean isCancheck() {
            return cancheck;
        }
        public void setCancheck(boolean cancheck) {
            this.cancheck = cancheck;
        }
    }

}
