/*
 * Gson record for one product as it appears in a room, a shop or a cart: identity, names and
 * pictures, original, current and discount prices, stock and sold counts, flash-sale timing, and
 * specification and picture lists. Fields with no annotation (ischeck, isSelect, goods_num,
 * isTimeFlag, UseTime, CanClick) carry client-side state, mostly through getters and setters, but
 * Gson still reads and writes them under their own field names. The class is Serializable directly
 * and through BaseBean, so every nested list element type must be Serializable too for Java
 * serialization to succeed.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GoodBean extends BaseBean implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("names")
    public String names;
    @SerializedName("pics")
    public String pics;
    @SerializedName("xgnum")
    public int xgnum;
    /**
     * The JSON key "money" lands in originMoney as a long; nowMoney and yhMoney are longs as well.
     */
    @SerializedName("money")
    public long originMoney;
    @SerializedName("nowmoney")
    public long nowMoney;
    @SerializedName("yhtype")
    public int yhtype;
    @SerializedName("yhvalue")
    public long yhvalue;
    @SerializedName("yhmoney")
    public long yhMoney;
    @SerializedName("flag")
    public int flag;
    @SerializedName("kcnum")
    public int kcnum;
    /**
     * "xnzbid" and the later "xnzbId" are different keys, because Gson matches names
     * case-sensitively, so each fills its own int field.
     */
    @SerializedName("xnzbid")
    public int xnzbid;
    @SerializedName("xnzbGoodsId")
    public String xnzbGoodsId;

    @SerializedName("explainUrl")
    public String explainUrl;
    @SerializedName("onSale")
    public int onSale;
    @SerializedName("deleteFlag")
    public String deleteFlag;
    @SerializedName("xnzbId")
    public int xnzbId;
    /**
     * "goodId" and "goodsId" are separate keys and fill separate String fields.
     */
    @SerializedName("goodId")
    public String goodId;
    @SerializedName("goodsId")
    public String goodsId;
    @SerializedName("serialNumber")
    public String serialNumber;
    /**
     * priceSpike is a float, while pricePush, productPrice and originalPrice are Strings that
     * callers must parse before doing any arithmetic.
     */
    @SerializedName("priceSpike")
    public float priceSpike;
    @SerializedName("serveTime")
    public String serveTime;
    @SerializedName("pricePush")
    public String pricePush;
    @SerializedName("stockNum")
    public String stockNum;
    @SerializedName("numberSold")
    public String numberSold;
    @SerializedName("productCategoryId")
    public String productCategoryId;
    @SerializedName("productImgUrl")
    public String productImgUrl;
    @SerializedName("ecShopId")
    public String ecShopId;
    @SerializedName("participationRestriction")
    public String participationRestriction;
    @SerializedName("productSellingPoints")
    public String productSellingPoints;
    @SerializedName("spikeRemainingNumber")
    public String spikeRemainingNumber;
    /**
     * A long, unlike the other time fields here (serveTime, priceTime, priceStartTime,
     * priceEndTime), which are Strings.
     */
    @SerializedName("secKillCompletionTime")
    public long secKillCompletionTime;
    @SerializedName("productPrice")
    public String productPrice;
    @SerializedName("productCategoryName")
    public String productCategoryName;
    @SerializedName("productName")
    public String productName;
    @SerializedName("productId")
    public String productId;
    /**
     * Stays null when the payload has no such key, so callers check for null before iterating; the
     * same holds for productSpecificationsList.
     */
    @SerializedName("profilePictureUrlList")
    public List<ProfilePictureUrlListBean> profilePictureUrlList;

    @SerializedName("productSpecificationsList")
    public List<ProductSpecificationBean> productSpecificationsList;
    @SerializedName("productSpecificationsId")
    public int productSpecificationsId;
    @SerializedName("productSpecificationsName")
    public String productSpecificationsName;
    @SerializedName("originalPrice")
    public String originalPrice;
    /**
     * Public, but also exposed through getProductNum and setProductNum, so both paths touch the
     * same value.
     */
    @SerializedName("productNum")
    public int productNum;
    @SerializedName("cartId")
    public String cartId;
    @SerializedName("productDesc")
    public String productDesc;
    @SerializedName("priceTime")
    public String priceTime;
    @SerializedName("priceStartTime")
    public String priceStartTime;
    @SerializedName("priceEndTime")
    public String priceEndTime;

    /**
     * 启用
     */
    @SerializedName("inShelves")
    public String inShelves = "1";
    @SerializedName("hotFlg")
    public String hotFlg = "1";  //1 热门殷
    @SerializedName("explainFlg")
    public String explainFlg = "0";  //"0","是否讲解","0.否；1.是",status






    /**
     * Package-private and read through isIscheck and setIscheck. With no annotation, Gson uses the
     * key "ischeck".
     */
    boolean ischeck;
    public boolean isSelect;
    /**
     * Private, so it is reached only through getGoods_num and setGoods_num; it is a String, not a
     * number.
     */
    private String goods_num;
    boolean isTimeFlag;//计时器是否开启
    /**
     * Package-private and read through getUseTime and setUseTime; the field name starts with a
     * capital letter, so Gson's key is "UseTime".
     */
    long UseTime;
    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }


    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public long getUseTime() {
        return UseTime;
    }

    public void setUseTime(long useTime) {
        UseTime = useTime;
    }

    public boolean isTimeFlag() {
        return isTimeFlag;
    }

    public void setTimeFlag(boolean timeFlag) {
        isTimeFlag = timeFlag;
    }
    /**
     * Starts as true, so a freshly built or decoded product counts as clickable until
     * setCanClick(false) is called.
     */
    boolean CanClick = true;
    public boolean isCanClick() {
        return CanClick;
    }

    public void setCanClick(boolean canClick) {
        CanClick = canClick;
    }
}
