/*
 * Serializable Gson record of one product specification, linking it to its product, parent spec
 * and user spec, with its stock and prices.
 */
package com.ixmevik.student.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductSpecificationBean  implements Serializable {
    @SerializedName("productSpecificationsId")
    public String productSpecificationsId;
    @SerializedName("productSpecificationsName")
    public String productSpecificationsName;
    @SerializedName("productId")
    public String productId;
    @SerializedName("parentSpecId")
    public String parentSpecId;
    @SerializedName("parentSpecSpecificationsName")
    public String parentSpecSpecificationsName;
    @SerializedName("userSpecificationsId")
    public String userSpecificationsId;
    @SerializedName("restrictedPurchaseNumber")
    public String restrictedPurchaseNumber;
    @SerializedName("productSpecificationsStockNum")
    public int productSpecificationsStockNum;
    /**
     * Prices are Strings that start as empty text, so a reply without the key leaves "" rather
     * than null. An explicit JSON null still replaces it with null.
     */
    @SerializedName("productSpecificationsPrice")
    public String productSpecificationsPrice = "";
    @SerializedName("productSpecificationsSalePrice")
    public String productSpecificationsSalePrice = "";


}
