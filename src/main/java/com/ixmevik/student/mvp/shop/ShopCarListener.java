/*
 * Callback interface for shop cart events: a plain item click, a quantity change for a SKU id, and
 * selection of a good at a position.
 */
package com.ixmevik.student.mvp.shop;

import com.ixmevik.student.mvp.shop.bean.ShopGood;

public interface ShopCarListener {


    void ItemClickListener();

    void ItemNumClickListener(String skuId, Boolean jian);

    void ShopGoodClickListener(ShopGood shopGood, int position);
}
