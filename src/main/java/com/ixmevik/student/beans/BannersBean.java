/*
 * Wraps the list of BannerBean entries found under the JSON key "banner".
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannersBean {
   @SerializedName("banner")
   public List<BannerBean> banner;
}
