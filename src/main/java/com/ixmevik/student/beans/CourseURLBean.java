/*
 * Gson record of one cover entry: a type string and a URL, from the keys "coverType" and
 * "coverUrl".
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

public class CourseURLBean extends BaseBean{

   @SerializedName("coverType")
   public String coverType;
   @SerializedName("coverUrl")
   public String coverUrl;


}
