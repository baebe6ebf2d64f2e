package com.ixmevik.student.shop;

import static com.ixmevik.student.shop.ShopSupport.api;
import static com.ixmevik.student.shop.ShopSupport.click;
import static com.ixmevik.student.shop.ShopSupport.count;
import static com.ixmevik.student.shop.ShopSupport.newStudent;
import static com.ixmevik.student.shop.ShopSupport.row;
import static com.ixmevik.student.shop.ShopSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.mvp.shop.ChangeSpecificationsListActivity;
import com.ixmevik.student.mvp.shop.MyShopActivity;
import com.ixmevik.student.nets.RetrofitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** F4, F5: a new shop owner's products go off sale, are deleted, and get new prices and stock. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    static {
        JobSupport.backend();
    }

    /** A new student with a shop of their own. */
    static void newShopOwner() {
        newStudent();
        Map<String, Object> shop = new HashMap<>();
        shop.put("shopName", "测试小店");
        shop.put("remarks", "测试");
        shop.put("shopPic", "http://x/p.png");
        assertEquals(200, api().iredEcShopadd(RetrofitManager.getInstance().getJsonBody(shop)).blockingFirst().getCode());
    }

    static String newProduct(String name) {
        Map<String, Object> spec = new HashMap<>();
        spec.put("productSpecificationsName", "默认");
        spec.put("productSpecificationsStockNum", 10);
        spec.put("productSpecificationsPrice", "20.00");
        spec.put("productSpecificationsSalePrice", "18.00");
        Map<String, Object> body = new HashMap<>();
        body.put("productName", name);
        body.put("productImgUrl", "http://x/g.png");
        body.put("productCategoryId", "21");
        body.put("productSpecificationsList", Collections.singletonList(spec));
        return api().createGood(RetrofitManager.getInstance().getJsonBody(body)).blockingFirst().getData().productId;
    }

    static GoodBean product(String id) {
        return api().iredProductqueryById(id).blockingFirst().getData();
    }

    @Test
    public void f4OffSaleAndDelete() {
        newShopOwner();
        String cup = newProduct("水杯"), pen = newProduct("钢笔");
        MyShopActivity screen = start(MyShopActivity.class, new Intent().putExtra("myshop", api().iredEcShopqueryByUser().blockingFirst().getData()));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        JobSupport.waitFor(() -> count(list) == 2);
        click(row(list, 0).findViewById(R.id.tv_pop_sold_out));
        JobSupport.waitFor(() -> product(cup).onSale == 0 && count(list) == 1);

        click(row(list, 0).findViewById(R.id.tv_pop_edit));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.tv_pop_del));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_dialog_right));
        JobSupport.waitFor(() -> "1".equals(product(pen).deleteFlag));
    }

    @Test
    public void f5SpecificationPricesAndStock() {
        newShopOwner();
        String cup = newProduct("水杯");
        ChangeSpecificationsListActivity screen = start(ChangeSpecificationsListActivity.class,
                new Intent().putExtra("productId", cup).putExtra("productImgUrl", "http://x/g.png"));
        RecyclerView list = screen.findViewById(R.id.rv_add_specificate);
        JobSupport.waitFor(() -> count(list) == 1);
        click(screen.findViewById(R.id.tv_changeall_special));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_changespecification_price)).setText("25.00");
        ((EditText) dialog.findViewById(R.id.ed_changespecification_saleprice)).setText("15.00");
        ((EditText) dialog.findViewById(R.id.ed_changespecification_stocknum)).setText("7");
        click(dialog.findViewById(R.id.tv_changespecification_sure));
        click(screen.findViewById(R.id.rv_add_spe_sure));
        JobSupport.waitFor(screen::isFinishing);
        GoodBean saved = product(cup);
        assertEquals("15.00", saved.productSpecificationsList.get(0).productSpecificationsSalePrice);
        assertEquals(7, saved.productSpecificationsList.get(0).productSpecificationsStockNum);
    }
}
