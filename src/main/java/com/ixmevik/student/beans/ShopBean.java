/*
 * Serializable Gson record of a shop: its picture, owner avatar, id, name, shop picture and
 * remarks. Each field is public and also has a getter and setter. Both routes read and write the
 * same field, so a value set one way is seen the other way.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopBean extends BaseBean implements Serializable {
  @SerializedName("picUrl")
  public String picUrl;
  @SerializedName("shopOwnerAvatar")
  public String shopOwnerAvatar;
  @SerializedName("ecShopId")
  public String ecShopId;
  @SerializedName("shopName")
  public String shopName;
  @SerializedName("shopPic")
  public String shopPic;
  @SerializedName("remarks")
  public String remarks;

  /**
   * Plain accessors with no checks, so null or empty values pass straight through.
   */
  public String getPicUrl() {
    return picUrl;
  }

  public void setPicUrl(String picUrl) {
    this.picUrl = picUrl;
  }

  public String getShopOwnerAvatar() {
    return shopOwnerAvatar;
  }

  public void setShopOwnerAvatar(String shopOwnerAvatar) {
    this.shopOwnerAvatar = shopOwnerAvatar;
  }

  public String getEcShopId() {
    return ecShopId;
  }

  public void setEcShopId(String ecShopId) {
    this.ecShopId = ecShopId;
  }

  public String getShopName() {
    return shopName;
  }

  public void setShopName(String shopName) {
    this.shopName = shopName;
  }

  public String getShopPic() {
    return shopPic;
  }

  public void setShopPic(String shopPic) {
    this.shopPic = shopPic;
  }

  public String getRemarks() {
    return remarks;
  }

  public void setRemarks(String remarks) {
    this.remarks = remarks;
  }
}
