/*
 * Holds one user record for a group as Gson reads it; each annotated field takes the JSON key
 * named in its annotation. Ids are mixed in type: userId, groupId and xnzbId are int and stay 0
 * when absent, while id, createBy, updateBy and the xnzb user id fields are strings that stay
 * null.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserBean extends BaseBean implements Serializable {

    /**
     * "groupId": 5,
     * "xnzbTitle": "3131313",
     * "xnzbStartTime": "2019-07-11 19:21:12",
     * "xnzbNospeakUserId": "5",
     * "iredXnzbAssitantId": "5",
     * "userId": 1,
     * "avatarUrl": "/upload/pic/default/defaultAvatar.png",
     * "createTime": "2019-07-10 14:51:34",
     * "updateTime": "2019-07-10 14:51:34",
     * "deleteFlag": "N",
     * "xnzbId": 2,
     * "id": "5"
     */

    @SerializedName("groupId")
    public int groupId;
    @SerializedName("xnzbTitle")
    public String xnzbTitle;
    @SerializedName("xnzbStartTime")
    public String xnzbStartTime;
    @SerializedName("xnzbNospeakUserId")
    public String xnzbNospeakUserId;
    @SerializedName("iredXnzbAssitantId")
    public String iredXnzbAssitantId;
    @SerializedName("userId")
    public int userId;
    /**
     * Missing from the sample above, so it stays null unless the server sends "userName".
     */
    @SerializedName("userName")
    public String userName;
    @SerializedName("avatarUrl")
    public String avatarUrl;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("deleteFlag")
    public String deleteFlag;
    @SerializedName("xnzbId")
    public int xnzbId;

    /**
     * Kept as a string, so compare it as text rather than as a number.
     */
    @SerializedName("nospeakFlg")
    public String nospeakFlg;//0不禁言，1禁言

    @SerializedName("createBy")
    public String createBy;//当前用户的id
    @SerializedName("updateBy")
    public String updateBy;//当前用户的id
    @SerializedName("id")
    public String id;
}
