/*
 * Tests the shop owner's product jobs on MyShopActivity and the product forms: adding and editing
 * a product, taking one off sale, deleting one, setting every specification's price and stock,
 * catching a duplicate specification, and picking products for a scheduled live. Most tests start
 * from newShopOwner and newProduct, which create their data through the API, then act on the
 * screens and check the result by reading the product back from the backend. Results between
 * activities are handed back by hand with receiveResult, and the shop screen's lifecycle is
 * stepped to match the screen that covers it.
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
import static com.ixmevik.student.shop.ShopSupport.tapLater;
import static com.ixmevik.student.shop.ShopSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.JobSupport;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.ProductSpecificationBean;
import com.ixmevik.student.beans.SpecificationBean;
import com.ixmevik.student.beans.SpecificationBeans;
import com.ixmevik.student.mvp.shop.AddCommodityActivity;
import com.ixmevik.student.mvp.shop.AddNewCommondityActivity;
import com.ixmevik.student.mvp.shop.ChangeSpecificationsListActivity;
import com.ixmevik.student.mvp.shop.GoodTagListActivity;
import com.ixmevik.student.mvp.shop.MyShopActivity;
import com.ixmevik.student.mvp.shop.ProductSpecificationsListActivity;
import com.ixmevik.student.nets.RetrofitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A shop owner adds and edits products, takes them off sale, deletes them, prices their specifications, and picks them for a live. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    static {
        // Sets up the backend once for the class, before any test logs in.
        JobSupport.backend();
    }

    /** A new student with a shop of their own. */
    static void newShopOwner() {
        // The new student gets a shop through the API; tests read it back with
        // iredEcShopqueryByUser.
        newStudent("学生");
        Map<String, Object> shop = new HashMap<>();
        shop.put("shopName", "测试小店");
        shop.put("remarks", "测试");
        shop.put("shopPic", "http://x/p.png");
        assertEquals(200, api().iredEcShopadd(RetrofitManager.getInstance().getJsonBody(shop)).blockingFirst().getCode());
    }

    /**
     * One "默认" specification: stock 10, price 20.00, sale price 18.00, in category "21"; returns
     * the productId from the createGood reply.
     */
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

    static List<GoodBean> myProducts() {
        // The first page of up to 20, called with on-sale flag 1.
        return api().getGoodsListonSaleFlag(1, 20, 1).blockingFirst().getData().items;
    }

    /** Adds a value to a specification through the "+" row after its values, and picks it. */
    static void addValue(RecyclerView values, String name) {
        // n counts the values plus the trailing "+" row. With only the "+" row, n is 1: row 0
        // opens the dialog, the new value then takes row 0 and "+" moves to row 1, so clicking row
        // n − 1 again picks the value.
        int n = count(values);
        click(row(values, n - 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_addspecification_name)).setText(name);
        click(dialog.findViewById(R.id.tv_addspecification_sure));
        // Waits for the new row before picking, or the second click would hit the "+" row again.
        JobSupport.waitFor(() -> count(values) == n + 1);
        click(row(values, n - 1));
    }

    /** Gives every specification of the screen one price, sale price and stock through the "change all" dialog. */
    static void changeAll(Activity screen, String price, String salePrice, String stock) {
        click(screen.findViewById(R.id.tv_changeall_special));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_changespecification_price)).setText(price);
        ((EditText) dialog.findViewById(R.id.ed_changespecification_saleprice)).setText(salePrice);
        ((EditText) dialog.findViewById(R.id.ed_changespecification_stocknum)).setText(stock);
        click(dialog.findViewById(R.id.tv_changespecification_sure));
    }

    @Test
    public void addAProductThenEditIt() throws Exception {
        newShopOwner();
        // The shop bean is fetched from the API and passed as the "myshop" extra, the one the
        // screen opens with.
        ActivityController<MyShopActivity> shopScreen = Robolectric.buildActivity(MyShopActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyShopActivity.class).putExtra("myshop", api().iredEcShopqueryByUser().blockingFirst().getData())).setup();
        MyShopActivity shop = shopScreen.get();
        click(shop.findViewById(R.id.linear_add_good));
        AddNewCommondityActivity form = JobSupport.next(shop, AddNewCommondityActivity.class);
        // The form now covers the shop screen, so the shop screen is paused and stopped, as
        // Android would.
        shopScreen.pause().stop();
        RecyclerView colours = form.findViewById(R.id.rv_specification), sizes = form.findViewById(R.id.rv_specification_user);
        JobSupport.waitFor(() -> count(colours) == 1);   // the specifications that the form loads on resume, before a category is chosen
        click(form.findViewById(R.id.iv_addnewcomm_img));
        pickPicture(form);
        ImageView image = form.findViewById(R.id.iv_addnewcomm_img);
        // The picked picture is decoded asynchronously, and a drawable shows that it has loaded.
        JobSupport.waitFor(() -> image.getDrawable() != null);

        tapLater(form.findViewById(R.id.rl_addnewcomm_productCategoryId));
        GoodTagListActivity tags = JobSupport.next(form, GoodTagListActivity.class);
        RecyclerView roots = tags.findViewById(R.id.rv_tablist1), children = tags.findViewById(R.id.rv_tablist_child);
        // Two top-level categories and one child.
        JobSupport.waitFor(() -> count(roots) == 2 && count(children) == 1);
        // Choosing the second top-level category reloads the child list.
        click(row(roots, 1).findViewById(R.id.item_tabtext));
        JobSupport.waitFor(() -> "杯具".equals(text(row(children, 0), R.id.item_tabtext)));
        click(row(children, 0).findViewById(R.id.item_tabtext));
        JobSupport.waitFor(tags::isFinishing);
        // Choosing a category replaces the specification adapter, so keeping the old one shows
        // when the reload has happened.
        Object before = colours.getAdapter();
        shadowOf(form).receiveResult(tags.getIntent(), shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        JobSupport.waitFor(() -> colours.getAdapter() != before);
        assertEquals("杯具", text(form, R.id.tv_addnewcomm_productCategoryId));

        addValue(colours, "红色");
        addValue(sizes, "500ml");
        // One colour and one size are picked, so one combined specification row is added.
        click(form.findViewById(R.id.tv_add_specification));
        assertEquals(1, count(form.findViewById(R.id.rv_add_specificate)));
        // Price 30.00, sale price 25.00 and stock 8 go to every specification row.
        changeAll(form, "30.00", "25.00", "8");
        ((EditText) form.findViewById(R.id.ed_addnewcomm_productName)).setText("陶瓷杯");
        ((EditText) form.findViewById(R.id.ed_addnewcomm_productSellingPoints)).setText("手工烧制");
        tapLater(form.findViewById(R.id.id_tv_create_commondity));
        JobSupport.waitFor(form::isFinishing);

        // The new shop has only this product, so it is the first one listed.
        GoodBean made = myProducts().get(0);
        assertEquals("陶瓷杯", made.productName);
        assertEquals("21", made.productCategoryId);
        assertTrue(made.productImgUrl.startsWith("http"));
        ProductSpecificationBean spec = made.productSpecificationsList.get(0);
        // The stored specification keeps the colour as its parent name, the size as its own name,
        // and the sale price and stock set through change all.
        assertEquals("红色/500ml/25.00/8", spec.parentSpecSpecificationsName + "/" + spec.productSpecificationsName + "/"
                + spec.productSpecificationsSalePrice + "/" + spec.productSpecificationsStockNum);
        // The form's result is handed back, then the shop screen is restarted and resumed as if
        // returning to it, so it reloads its list.
        shadowOf(shop).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shopScreen.restart().start().resume();
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        JobSupport.waitFor(() -> count(list) == 1 && "陶瓷杯".equals(text(row(list, 0), R.id.good_Name)));

        // renamed elsewhere meanwhile: the edit form shows the product as the backend holds it
        Map<String, Object> rename = new HashMap<>();
        rename.put("productName", "白瓷杯");
        api().editGoodInfo(made.productId, RetrofitManager.getInstance().getJsonBody(rename)).blockingFirst();
        // In the row this id opens the popup menu; inside the popup's content view the same id is
        // the edit entry.
        click(row(list, 0).findViewById(R.id.tv_pop_edit));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.tv_pop_edit));
        AddNewCommondityActivity edit = JobSupport.next(shop, AddNewCommondityActivity.class);
        // The form loads the product from the backend, so it shows the rename made through the
        // API, not the name in the list row.
        JobSupport.waitFor(() -> "白瓷杯".equals(text(edit, R.id.ed_addnewcomm_productName)));
        ((EditText) edit.findViewById(R.id.ed_addnewcomm_productName)).setText("青瓷杯");
        click(edit.findViewById(R.id.id_tv_create_commondity));
        JobSupport.waitFor(edit::isFinishing);
        List<GoodBean> mine = myProducts();
        assertEquals(1, mine.size());
        assertEquals("青瓷杯", mine.get(0).productName);
        // Only the name changed, so the sale price of 25.00 from the add is kept.
        assertEquals("25.00", mine.get(0).productSpecificationsList.get(0).productSpecificationsSalePrice);
    }

    @Test
    public void offSaleAndDelete() {
        newShopOwner();
        String cup = newProduct("水杯"), pen = newProduct("钢笔");
        MyShopActivity screen = start(MyShopActivity.class, new Intent().putExtra("myshop", api().iredEcShopqueryByUser().blockingFirst().getData()));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        JobSupport.waitFor(() -> count(list) == 2);
        // The first row is expected to be the cup; once it is off sale it leaves the list, and the
        // backend shows onSale 0.
        click(row(list, 0).findViewById(R.id.tv_pop_sold_out));
        JobSupport.waitFor(() -> product(cup).onSale == 0 && count(list) == 1);

        click(row(list, 0).findViewById(R.id.tv_pop_edit));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's delete entry asks for confirmation, and its right-hand button goes ahead.
        click(menu.getContentView().findViewById(R.id.tv_pop_del));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_dialog_right));
        // Deletion sets deleteFlag to "1" on the pen rather than removing the product.
        JobSupport.waitFor(() -> "1".equals(product(pen).deleteFlag));
    }

    @Test
    public void specificationPricesAndStock() {
        newShopOwner();
        String cup = newProduct("水杯");
        ChangeSpecificationsListActivity screen = start(ChangeSpecificationsListActivity.class,
                new Intent().putExtra("productId", cup).putExtra("productImgUrl", "http://x/g.png"));
        RecyclerView list = screen.findViewById(R.id.rv_add_specificate);
        // The single row is the "默认" specification from newProduct.
        JobSupport.waitFor(() -> count(list) == 1);
        changeAll(screen, "25.00", "15.00", "7");
        click(screen.findViewById(R.id.rv_add_spe_sure));
        JobSupport.waitFor(screen::isFinishing);
        GoodBean saved = product(cup);
        // 15.00 and 7 replace the 18.00 and 10 from newProduct.
        assertEquals("15.00", saved.productSpecificationsList.get(0).productSpecificationsSalePrice);
        assertEquals(7, saved.productSpecificationsList.get(0).productSpecificationsStockNum);
    }

    @Test
    public void specificationPickerCatchesADuplicateAndKeepsItsPicksOverARefresh() {
        newShopOwner();
        // Two colour values under specification "1" and one size under "2".
        for (String[] value : new String[][]{{"1", "红色"}, {"1", "蓝色"}, {"2", "500ml"}}) {
            Map<String, Object> body = new HashMap<>();
            body.put("specificationsId", value[0]);
            body.put("userSpecificationsName", value[1]);
            api().userSpecificationsadd(RetrofitManager.getInstance().getJsonBody(body)).blockingFirst();
        }
        SpecificationBeans groups = api().specificationslist("21").blockingFirst().getData();
        // the product already has 红色/500ml, read as a product's own list is
        List<SpecificationBean> again = api().specificationslist("21").blockingFirst().getData().items;
        ProductSpecificationBean redLarge = new ProductSpecificationBean();
        redLarge.parentSpecId = again.get(0).userSpecificationsList.get(0).userSpecificationsId;
        redLarge.parentSpecSpecificationsName = "红色";
        redLarge.userSpecificationsId = again.get(1).userSpecificationsList.get(0).userSpecificationsId;
        redLarge.productSpecificationsName = "500ml";
        ProductSpecificationsListActivity screen = start(ProductSpecificationsListActivity.class, new Intent().putExtra("specificationBeans", groups)
                .putExtra(ProductSpecificationsListActivity.ProductSpecificationList, new ArrayList<>(Collections.singletonList(redLarge))));
        RecyclerView colours = screen.findViewById(R.id.rv_specification), sizes = screen.findViewById(R.id.rv_specification_user);
        // Picking the first colour and the first size repeats the existing pair, so adding does
        // not create a second row.
        click(row(colours, 0));
        click(row(sizes, 0));
        click(screen.findViewById(R.id.tv_add_specification));
        assertEquals(1, count(screen.findViewById(R.id.rv_add_specificate)));

        // Deleting the second colour, after its confirm, refreshes the colour list down to two
        // rows.
        click(row(colours, 1).findViewById(R.id.item_productspecifications_dele));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_dialog_right));
        JobSupport.waitFor(() -> count(colours) == 2);
        // Both picks keep the highlight colour after the refresh.
        int picked = screen.getResources().getColor(R.color.text_color_ED263D);
        assertEquals(picked, ((TextView) row(colours, 0).findViewById(R.id.item_productspecifications_name)).getCurrentTextColor());
        assertEquals(picked, ((TextView) row(sizes, 0).findViewById(R.id.item_productspecifications_name)).getCurrentTextColor());
    }

    @Test
    public void pickProductsForAScheduledLive() throws Exception {
        login(ShopSupport.TEACHER);
        // The expected list is the first page of up to 10 products.
        List<GoodBean> goods = api().getGoodsList(1, 10).blockingFirst().getData().items;
        // as LiveAdvanceActivity opens it
        AddCommodityActivity screen = start(AddCommodityActivity.class, new Intent().putExtra("mRoomId", -1).putExtra("Type", "liveadance")
                .putExtra("Goodlist", new ArrayList<GoodBean>()));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        JobSupport.waitFor(() -> count(list) == goods.size());
        // no idling between the two taps: the screen loads its list on create and again on resume, and the later load clears the ticks
        screen.findViewById(R.id.tv_commondity_slelct_all).performClick();
        tapLater(screen.findViewById(R.id.tv_addcomm));
        // The chosen products come back under this result code, with the list in the "goodlist"
        // extra.
        assertEquals(AddCommodityActivity.ResultresultCodeadd, shadowOf(screen).getResultCode());
        List<GoodBean> picked = (List<GoodBean>) shadowOf(screen).getResultIntent().getSerializableExtra("goodlist");
        assertEquals(goods.size(), picked.size());
        // The last product matches by id, so the picks come back in list order.
        assertEquals(goods.get(goods.size() - 1).productId, picked.get(goods.size() - 1).productId);
    }
}
