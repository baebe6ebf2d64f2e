/*
 * Holds one URL string from the JSON key "cerUrl"; Serializable through BaseBean.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

public class CerBean extends BaseBean{
   @SerializedName("cerUrl")
   public String cerUrl;
}
