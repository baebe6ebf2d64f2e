/*
 * Robolectric tests that drive the shop screens end to end against the backend JobSupport
 * prepares, checking both what the screens show and what the API reports afterwards. Each test
 * signs in as a new student or the teacher, may set up state through direct api() calls, starts an
 * activity with the extras it reads, then taps through it and follows the activities it opens with
 * JobSupport.next. Steps that wait on network answers are polled with JobSupport.waitFor, while
 * plain taps rely on click draining the main looper. The helpers myShop, cart and addToCart call
 * the API synchronously through blockingFirst.
 */
package com.ixmevik.student.shop;

import static com.ixmevik.student.shop.ShopSupport.api;
import static com.ixmevik.student.shop.ShopSupport.click;
import static com.ixmevik.student.JobSupport.count;
import static com.ixmevik.student.JobSupport.login;
import static com.ixmevik.student.JobSupport.newStudent;
import static com.ixmevik.student.shop.ShopSupport.pickPicture;
import static com.ixmevik.student.JobSupport.row;
import static com.ixmevik.student.JobSupport.start;
import static com.ixmevik.student.shop.ShopSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.FollowBean;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.ShopBean;
import com.ixmevik.student.mvp.shop.AddShopActivity;
import com.ixmevik.student.mvp.shop.MyShopActivity;
import com.ixmevik.student.mvp.shop.MyShopCarActivity;
import com.ixmevik.student.mvp.shop.MyShopOrderListActivity;
import com.ixmevik.student.mvp.shop.ShopActivity;
import com.ixmevik.student.mvp.shop.ShopListActivity;
import com.ixmevik.student.mvp.shop.WebActivity;
import com.ixmevik.student.mvp.shop.bean.ShopGood;
import com.ixmevik.student.nets.RetrofitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Opening and running a shop, visiting one, the cart and an order with a coupon. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    static {
        // Runs once when the class loads, so the backend is in place before any test starts.
        JobSupport.backend();
    }

    static ShopBean myShop() {
        // Blocks until the first answer arrives and gives the shop of whoever is signed in at that
        // moment.
        return api().iredEcShopqueryByUser().blockingFirst().getData();
    }

    static List<ShopGood> cart() {
        // Reads one page of up to 100 entries; each entry is a shop group whose productList holds
        // the lines, as the quantity check below relies on.
        return api().iredEcCartliveList(1, 100).blockingFirst().getData().items;
    }

    /** Puts one of a product's specification in the cart, as the product page does. */
    static void addToCart(String productId, String specId, String xnzbId) {
        Map<String, Object> body = new HashMap<>();
        body.put("productId", productId);
        body.put("productSpecificationsId", specId);
        body.put("productNum", 1);
        // Null for a plain purchase; the coupon test passes the same id that it later gives the
        // cart screen as its xnzbId extra.
        body.put("xnzbId", xnzbId);
        assertEquals(200, api().iredEcCart_add(RetrofitManager.getInstance().getJsonBody(body)).blockingFirst().getCode());
    }

    @Test
    public void openMyShop() throws Exception {
        newStudent("学生");
        AddShopActivity screen = start(AddShopActivity.class, new Intent());
        // AddShopActivity shows a dialog on start; it is dismissed so the taps below reach the
        // screen.
        ShadowDialog.getLatestDialog().dismiss();
        // Tapping the cover starts the gallery pick that pickPicture then answers.
        click(screen.findViewById(R.id.iv_liveadvance_img));
        pickPicture(screen);
        ((EditText) screen.findViewById(R.id.ed_shop_text)).setText("小明的书店");
        ((EditText) screen.findViewById(R.id.ed_shop_context)).setText("二手教材");
        // the shop is made once the cover's upload has answered
        JobSupport.waitFor(() -> {
            click(screen.findViewById(R.id.id_tv_create_shop));
            // The tap is repeated on every poll, because a tap made before the upload answers
            // leaves the screen open.
            return screen.isFinishing();
        });
        ShopBean shop = myShop();
        assertEquals("小明的书店", shop.shopName);
        assertEquals("二手教材", shop.remarks);
        // The stored cover is a web address, not the local file that was picked.
        assertTrue(shop.shopPic.startsWith("http"));
    }

    @Test
    public void manageMyShop() throws Exception {
        login(ShopSupport.TEACHER);
        // The screen reads its shop from the myshop extra, fetched fresh from the API here.
        MyShopActivity screen = start(MyShopActivity.class, new Intent().putExtra("myshop", myShop()));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        JobSupport.waitFor(() -> count(list) >= 2);
        assertEquals("保温杯", text(row(list, 0), R.id.good_Name));

        click(screen.findViewById(R.id.tv_myshop_changename));
        // The rename dialog is the most recently shown one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_changshop_name)).setText("陈老师的杂货铺");
        click(dialog.findViewById(R.id.tv_changshop_name_sure));
        // The title changes only after the server answers, so it is polled rather than read at
        // once.
        JobSupport.waitFor(() -> "陈老师的杂货铺".equals(text(screen, R.id.tv_myshop_name)));
        assertEquals("陈老师的杂货铺", myShop().shopName);

        String before = myShop().shopPic;
        click(screen.findViewById(R.id.tv_change_shoptitle));
        pickPicture(screen);
        // Passes once the server holds a cover different from the one read before the pick.
        JobSupport.waitFor(() -> !before.equals(myShop().shopPic));
    }

    @Test
    public void visitAFollowedAnchorsShop() {
        newStudent("学生");
        Map<String, Object> body = new HashMap<>();
        // Follows user 9 so that this new student's follow list has an entry to open.
        body.put("touid", 9);
        api().followUser(RetrofitManager.getInstance().getJsonBody(body)).blockingFirst();
        FollowBean anchor = api().getFollowList("1", "20").blockingFirst().getData().followList.get(0);
        ShopActivity intro = start(ShopActivity.class, new Intent().putExtra("FollowBean", anchor));
        assertEquals("陈老师", text(intro, R.id.id_base_title));
        click(intro.findViewById(R.id.id_tv_join_shop));
        // Tapping join opens the goods list, which next picks up as the activity started from
        // intro.
        ShopListActivity shop = JobSupport.next(intro, ShopListActivity.class);
        RecyclerView list = shop.findViewById(R.id.shop_recyclerView);
        JobSupport.waitFor(() -> count(list) >= 2);
        View first = row(list, 0);
        assertEquals("保温杯", text(first, R.id.good_Name));
        click(first.findViewById(R.id.good_add_shop));
        WebActivity page = JobSupport.next(shop, WebActivity.class);
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_h5)).getLastLoadedUrl();
        // The first good opens its page in WebActivity; the URL must name product 301.
        assertTrue(url, url.startsWith("http://") && url.contains("productId=301"));
    }

    @Test
    public void cartQuantityDeleteAndCheckOut() {
        newStudent("学生");
        // One unit of product 302 with specification 403, outside any live room.
        addToCart("302", "403", null);
        MyShopCarActivity screen = start(MyShopCarActivity.class, new Intent());
        RecyclerView shops = screen.findViewById(R.id.recyclerView);
        JobSupport.waitFor(() -> count(shops) == 1);
        // Each shop row holds its own list of cart lines.
        RecyclerView lines = row(shops, 0).findViewById(R.id.rv_shopcarlist);
        click(row(lines, 0).findViewById(R.id.iv_edit_add));
        // Polls the server until the plus tap has raised the count from 1 to 2.
        JobSupport.waitFor(() -> cart().get(0).productList.get(0).productNum == 2);

        click(screen.findViewById(R.id.iv_allcheck_shopcar));
        // Two units give 24.00, so one unit of 302 costs 12.00.
        assertEquals("￥ 24.00", text(screen, R.id.tv_total_price));
        click(screen.findViewById(R.id.tv_go_to_pay));
        MyShopOrderListActivity order = JobSupport.next(screen, MyShopOrderListActivity.class);
        assertEquals("24.00", text(order, R.id.tv_all_shopcar_price));
        click(order.findViewById(R.id.id_tv_join_shop));
        // A showing dialog marks the order as placed; the cart must then be empty.
        JobSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(cart().isEmpty());

        addToCart("302", "403", null);
        screen = start(MyShopCarActivity.class, new Intent());
        RecyclerView again = screen.findViewById(R.id.recyclerView);
        JobSupport.waitFor(() -> count(again) == 1);
        // Selects every line, then the title's right button removes them from the cart.
        click(screen.findViewById(R.id.all_chekbox));
        click(screen.findViewById(R.id.tv_title_right));
        // screen was reassigned above, so the lambda needs this unchanging copy.
        MyShopCarActivity emptied = screen;
        JobSupport.waitFor(() -> cart().isEmpty() && "￥ 0.00".equals(text(emptied, R.id.tv_total_price)));
    }

    @Test
    public void orderWithALiveRoomCoupon() {
        login(ShopSupport.TEACHER);
        Map<String, Object> push = new HashMap<>();
        push.put("couponId", "901");
        // The teacher pushes coupon 901, then the new student claims it with the same body.
        api().couponpushCoupon(RetrofitManager.getInstance().getJsonBody(push)).blockingFirst();
        newStudent("学生");
        api().userCouponReceived_snapUpCoupon(RetrofitManager.getInstance().getJsonBody(push)).blockingFirst();
        // Both products go into live room 201, matching the xnzbId the cart screen is started
        // with.
        addToCart("301", "401", "201");
        addToCart("302", "403", "201");
        MyShopCarActivity cart = start(MyShopCarActivity.class, new Intent().putExtra("xnzbId", "201"));
        RecyclerView shops = cart.findViewById(R.id.recyclerView);
        JobSupport.waitFor(() -> count(shops) == 1);
        assertEquals("可用优惠券：满50减10", text(row(shops, 0), R.id.iv_shopcar_coupon));
        click(cart.findViewById(R.id.iv_allcheck_shopcar));
        click(cart.findViewById(R.id.tv_go_to_pay));
        MyShopOrderListActivity order = JobSupport.next(cart, MyShopOrderListActivity.class);
        // One 301 and one 302 come to 61.00, which reaches the coupon's threshold of 50.
        assertEquals("61.00", text(order, R.id.tv_all_shopcar_price));
        click(order.findViewById(R.id.ly_shopcar_zb_coupon));
        Dialog coupons = ShadowDialog.getLatestDialog();
        RecyclerView couponList = coupons.findViewById(R.id.rv_livelist);
        click(row(couponList, 0));
        click(coupons.findViewById(R.id.id_coupon_shop));
        // Choosing the coupon takes 10 off: 61.00 − 10 = 51.00.
        assertEquals("51.00", text(order, R.id.tv_all_shopcar_price));
        click(order.findViewById(R.id.id_tv_join_shop));
        // The dialog after ordering must be a new one, not the coupon list that is still the
        // latest dialog until then.
        JobSupport.waitFor(() -> ShadowDialog.getLatestDialog() != coupons && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(cart().isEmpty());
        // The stored amount is in cents: 5100 matches the 51.00 shown.
        assertEquals(5100, api().reqBuyerOrderList(201, 0, 0, 1, 20).blockingFirst().getData().items.get(0).money);
    }
}
