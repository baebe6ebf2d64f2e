/*
 * A page of room records: the "items" array fills rooms, and the paging fields come from
 * BasePageBean.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;
import com.ixmevik.student.mvp.live.audience.live.BasePageBean;

import java.util.List;

public class IRedRoomInfos extends BasePageBean {
    @SerializedName("items")
    public List<IRedRoomInfo> rooms;

}
