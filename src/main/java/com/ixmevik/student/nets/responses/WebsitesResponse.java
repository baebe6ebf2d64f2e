/*
 * Response model whose "data" array holds website entries with link, name, icon, id, order and
 * visible value. The numeric fields are boxed Integers, so a key missing from the JSON leaves null
 * rather than 0.
 */
package com.ixmevik.student.nets.responses;

import com.google.gson.annotations.SerializedName;
import com.ixmevik.student.beans.BaseBean;

import java.util.List;

public class WebsitesResponse {
    @SerializedName("data")
    public List<DataDTO> data;

    public static class DataDTO extends BaseBean {
        @SerializedName("link")
        public String link;
        @SerializedName("name")
        public String name;
        @SerializedName("icon")
        public String icon;
        @SerializedName("id")
        public Integer id;
        @SerializedName("order")
        public Integer order;
        @SerializedName("visible")
        public Integer visible;
    }
}
