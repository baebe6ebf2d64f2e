/*
 * Holds a cart order as three nested levels of beans that are written only through setters: the
 * order with its price text and entry count, one ShopOrderGoodBean per shop with its cart id,
 * coupon, shop id and product list, and one ShopOrderItemGoodBean per product with its count,
 * price and specification id. A caller fills the inner lists and attaches them upward before the
 * order is sent.
 */
package com.ixmevik.student.beans;

import java.util.List;

/**
 * Body of a cart order: the total price, the number of shop entries and, per shop, the cart line
 * and its products. Sent as JSON with the field names as keys.
 */
public class OrderGoodBean extends BaseBean {
    private String productPrice;
    /**
     * Set on its own, apart from iredEcCartList; no setter here keeps the two in step.
     */
    private int productNum;
    private List<ShopOrderGoodBean> iredEcCartList;

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public void setIredEcCartList(List<ShopOrderGoodBean> iredEcCartList) {
        this.iredEcCartList = iredEcCartList;
    }

    public static class ShopOrderGoodBean extends BaseBean {
        private String cartId;
        private String couponId;
        private String ecShopId;
        private List<ShopOrderItemGoodBean> productList;

        public void setCartId(String cartId) {
            this.cartId = cartId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setEcShopId(String ecShopId) {
            this.ecShopId = ecShopId;
        }

        public void setProductList(List<ShopOrderItemGoodBean> productList) {
            this.productList = productList;
        }
    }

    public static class ShopOrderItemGoodBean extends BaseBean {
        private String productId;
        private int productNum;
        /**
         * A boxed Double, unlike the String price on OrderGoodBean, so it stays null until set,
         * while the int fields default to 0.
         */
        private Double productPrice;
        private int productSpecificationsId;

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductNum(int productNum) {
            this.productNum = productNum;
        }

        public void setProductPrice(Double productPrice) {
            this.productPrice = productPrice;
        }

        public void setProductSpecificationsId(int productSpecificationsId) {
            this.productSpecificationsId = productSpecificationsId;
        }
    }
}
