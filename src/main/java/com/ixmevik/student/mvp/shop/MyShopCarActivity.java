/*
 * Cart screen that loads the user's cart grouped by shop, lets the user tick shops, products or
 * everything, and keeps a running count and price of the ticked products. The ticked cart lines
 * can then be deleted or handed to the order screen. Each onResume clears the selection and totals
 * and reloads page one, which replaces shopGoodList and the adapter. The adapter reports ticks and
 * quantity changes through shopCarListener, which leads into setListChange or AllTheSelected. Both
 * end in priceContro, so totalCount and totalPrice come only from the ticked flags and productNum
 * values held in shopGoodList.
 */
package com.ixmevik.student.mvp.shop;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.BaseBean;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.beans.VoidBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.shop.adapter.CarListAdapter;
import com.ixmevik.student.mvp.shop.bean.ShopGood;
import com.ixmevik.student.mvp.shop.bean.ShopGoods;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.views.bean.CouponBean;

import io.reactivex.Observable;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyShopCarActivity extends BaseGActivity implements View.OnClickListener {

    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private RecyclerView recyclerView;
    private CarListAdapter adapter;
    private TextView allChekbox, tvTotalPrice, tvGoToPay, mTvTitleRight;
    /**
     * mpage is only ever set to 1 in this class, so each load asks for the first page of up to 100
     * rows.
     */
    int mpage = 1;
    /**
     * Sum of productNum times productPrice over ticked products; priceContro rebuilds it from
     * zero, and onResume and a successful delete reset it.
     */
    private double totalPrice = 0.00;//商品总价钱
    /**
     * Counts units, not lines: two ticked products with productNum 2 and 1 give 3, and the pay
     * button refuses to proceed while this is zero.
     */
    private int totalCount = 0;//商品数量
    boolean allCheck = false;//如果false的话就是全部不选中，如果true就是全部选中
    /**
     * Replaced as a whole by each load; the adapter gets this same list reference, and the
     * listener writes shop objects back into it by index.
     */
    public List<ShopGood> shopGoodList = new ArrayList<>();
    /**
     * Stays empty unless the launching intent carries a non-empty "xnzbId"; when set it must parse
     * as an int because iredEcCartlist passes it through Integer.parseInt, and it is forwarded to
     * the order screen.
     */
    String xnzbId = "";
    private ImageView mIvAllcheckShopcar;


    @Override
    protected int getLayout() {
        return R.layout.activity_shopcar;
    }

    @Override
    protected void initView() {
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitle = findViewById(R.id.id_title);
        recyclerView = findViewById(R.id.recyclerView);
        allChekbox = findViewById(R.id.all_chekbox);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvGoToPay = findViewById(R.id.tv_go_to_pay);
        mTvTitleRight = findViewById(R.id.tv_title_right);
        mIvAllcheckShopcar = findViewById(R.id.iv_allcheck_shopcar);
        mIdTitle.setText("我的购物车");
        // initData attaches listeners to the views, so it is called only after every findViewById
        // above has run.
        initData();
    }

    @Override
    protected void initData() {
        // An absent or empty extra leaves xnzbId as "", which selects the cart request without a
        // live id.
        if (getIntent().getStringExtra("xnzbId") != null && !getIntent().getStringExtra("xnzbId").isEmpty()) {
            xnzbId = getIntent().getStringExtra("xnzbId");
        }
        mIdTitleBack.setOnClickListener(this);
        mTvTitleRight.setOnClickListener(this);
        allChekbox.setOnClickListener(this);
        mIvAllcheckShopcar.setOnClickListener(this);
        tvGoToPay.setOnClickListener(this);
    }

    public void loadCourseListData(int page) {
        // Each successful load swaps in the server's items and builds a fresh adapter; priceContro
        // is not called here, so the totals stay at the zero set by onResume or the delete handler
        // until a tick arrives.
        iredEcCartlist(page).subscribe(resultBean -> {
            final ShopGoods shopGoods = handleResultData(resultBean);
            shopGoodList = shopGoods.items;
            adapter = new CarListAdapter(
                    this,
                    shopGoodList,

                    xnzbId, shopCarListener, R.layout.item_shop_car_list);
            recyclerView.setAdapter(adapter);
        }, throwable -> {
            // On failure the current list and adapter are left as they were.
            doResultException(throwable.getMessage());
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here means that returning from the order screen shows an unticked cart and "￥
        // 0.00" before the reload finishes.
        mpage = 1;
        allCheck = false;
        mIvAllcheckShopcar.setImageDrawable(getResources().getDrawable(R.mipmap.option_btn_single_normal));
        totalPrice = 0.00;
        totalCount = 0;
        tvTotalPrice.setText("￥ " + Change_str(totalPrice));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadCourseListData(mpage);

    }



    /**
     * Header state follows the shops only: allCheck ends true only if every shop reports
     * isIscheck, so one unticked shop clears it, and an empty list leaves it true.
     */
    public void setListChange() {
        boolean listSetchange = true;
        for (int shopIndex = 0; shopIndex < shopGoodList.size(); shopIndex++) {
            if (!shopGoodList.get(shopIndex).isIscheck()) {
                listSetchange = false;
            }
        }
        allCheck = listSetchange;
        AllTheSelected();
    }

    //全部选中后状态
    private void AllTheSelected() {
        if (allCheck) {
            allChekbox.setText("取消全选");
            mIvAllcheckShopcar.setImageDrawable(getResources().getDrawable(R.mipmap.option_btn_single_checked));
        } else {
            allChekbox.setText("全选");
            mIvAllcheckShopcar.setImageDrawable(getResources().getDrawable(R.mipmap.option_btn_single_normal));
        }
        priceContro();
    }

    //价格控制
    private void priceContro() {
        totalCount = 0;
        totalPrice = 0.00;
        // Example: shop A with ticked 2 × "12.5" and unticked 1 × "4", shop B with ticked 1 × "3"
        // gives totalCount 3 and totalPrice 28.0, shown as "￥ 28.00". productPrice is a string, so
        // a non-numeric value throws NumberFormatException.
        for (int shopIndex = 0; shopIndex < shopGoodList.size(); shopIndex++) {
            List<GoodBean> goodsList = shopGoodList.get(shopIndex).productList;

            for (int i = 0; i < goodsList.size(); i++) {
                if (goodsList.get(i).isIscheck()) {
                    totalCount += goodsList.get(i).productNum;//计算总件数
                    double goodsPrice = goodsList.get(i).productNum * Double.valueOf(goodsList.get(i).productPrice);
                    totalPrice += goodsPrice;//计算总价钱
                }
            }
        }

        tvTotalPrice.setText("￥ " + Change_str(totalPrice));
    }


    /**
     * Request body for the delete call, serialized through RetrofitManager.getJsonBody so the
     * server receives the ids under cartIdList.
     */
    public class DeleteOrderBean extends BaseBean {
        List<String> cartIdList = new ArrayList<>();

        public List<String> getCartIdList() {
            return cartIdList;
        }

        public void setCartIdList(List<String> cartIdList) {
            this.cartIdList = cartIdList;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_chekbox://全选/取消全选
            case R.id.iv_allcheck_shopcar:
                // Select-all gives the shop flag and every product flag the same new value and
                // pushes the list to the adapter when one exists. AllTheSelected then refreshes
                // the label and totals; with an empty cart it only flips the label.
                allCheck = !allCheck;
                for (int shopIndex = 0; shopIndex < shopGoodList.size(); shopIndex++) {
                    shopGoodList.get(shopIndex).setIscheck(allCheck);

                    List<GoodBean> goodsList = shopGoodList.get(shopIndex).productList;
                    for (int i = 0; i < goodsList.size(); i++) {
                        shopGoodList.get(shopIndex).productList.get(i).setIscheck(allCheck);
                    }
                }
                if (adapter != null) {
                    adapter.updateData(shopGoodList);
                }
                AllTheSelected();

                break;
            case R.id.id_title_back:
                finish();
                break;
            case R.id.tv_go_to_pay://去付款
                // Payment is gated on totalCount, which priceContro keeps in step with the ticks.
                if (totalCount <= 0) {
                    Toast.makeText(this, "请选择要付款的商品~", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, MyShopOrderListActivity.class);
                // Both helpers build ArrayLists, which are Serializable, so the casts succeed; the
                // coupon list holds every shop's coupons, not only those of shops with ticked
                // goods.
                intent.putExtra("goodsList", (Serializable) getchoseGoodList());
                intent.putExtra("couponDetailList", (Serializable) couponDetailList());
                intent.putExtra("xnzbId", xnzbId);

                startActivity(intent);
                break;
            case R.id.tv_title_right://删除购物车的内容
                // Ids are collected before the emptiness check; with nothing ticked the empty list
                // is discarded and no request is made.
                List<String> cartIdList = new ArrayList<>();
                List<GoodBean> chosedelgoodsList = getchoseGoodList();
                for (int i = 0; i < chosedelgoodsList.size(); i++) {
                    cartIdList.add(chosedelgoodsList.get(i).cartId);
                }
                if (chosedelgoodsList.size() < 1) {
                    Toast.makeText(this, "请选择您要删除的宝贝~", Toast.LENGTH_SHORT).show();
                    return;
                }
                iredEcCart_delete(cartIdList).subscribe(resultBean -> {
                    // On success the totals are zeroed and page one is reloaded, which rebuilds
                    // shopGoodList and the adapter from the server.
                    if (resultBean != null) {
                        Toast.makeText(this, "删除成功~", Toast.LENGTH_SHORT).show();
                        totalCount = 0;
                        totalPrice = 0.00;
                        tvTotalPrice.setText("￥ " + Change_str(totalPrice));
                        mpage = 1;
                        loadCourseListData(1);
                    }
                }, throwable -> {
                    doResultException(throwable.getMessage());
                });
                break;
        }
    }

    //获取选中的产品
    public List<GoodBean> getchoseGoodList() {
        // Flattens ticked products in shop order, then product order; the shops' own flags are
        // ignored and only each product's isIscheck counts.
        List<GoodBean> chosegoodsList = new ArrayList<>();
        for (int shopIndex = 0; shopIndex < shopGoodList.size(); shopIndex++) {
            List<GoodBean> goodsList = shopGoodList.get(shopIndex).productList;
            for (int i = 0; i < goodsList.size(); i++) {
                if (goodsList.get(i).isIscheck()) {
                    chosegoodsList.add(goodsList.get(i));
                }
            }
        }
        return chosegoodsList;
    }


    //获取所有店铺的优惠卷
    public List<CouponBean> couponDetailList() {
        // Concatenates every shop's coupon list in shop order and keeps any duplicates.
        List<CouponBean> ChoseCouponBeanList = new ArrayList<>();
        for (int shopIndex = 0; shopIndex < shopGoodList.size(); shopIndex++) {
            List<CouponBean> couponBeanList = shopGoodList.get(shopIndex).couponDetailList;
            for (int i = 0; i < couponBeanList.size(); i++) {
                ChoseCouponBeanList.add(couponBeanList.get(i));

            }
        }
        return ChoseCouponBeanList;
    }


    //删除商品
    public Observable<ResultBean<VoidBean>> iredEcCart_delete(List<String> cartIdList) {
        DeleteOrderBean orderGoodBean = new DeleteOrderBean();
        orderGoodBean.setCartIdList(cartIdList);
        // The request is issued only when the caller subscribes, which the delete branch of
        // onClick does.
        return RetrofitManager.getInstance().createReq()
                .iredEcCart_delete(RetrofitManager.getInstance().getJsonBody(orderGoodBean, DeleteOrderBean.class))
                .compose(BaseModel.observableToMain());

    }

    //商品减少
    public Observable<ResultBean<GoodBean>> cull_cartId(String cartId) {
        // The quantity changes on the server; ItemNumClickListener ignores the returned GoodBean
        // and recomputes totals from the productNum the local GoodBean holds.
        return RetrofitManager.getInstance().createReq()
                .cull_cartId(cartId)
                .compose(BaseModel.observableToMain());
    }

    //商品添加
    public Observable<ResultBean<GoodBean>> increaseNum_cartId(String cartId) {
        return RetrofitManager.getInstance().createReq()
                .increaseNum_cartId(cartId)
                .compose(BaseModel.observableToMain());

    }

    //加载购物车商品
    public Observable<ResultBean<ShopGoods>> iredEcCartlist(int page) {
        // Page size is fixed at 100. An empty xnzbId picks the overload without the live id;
        // otherwise the id is parsed as an int, and a non-numeric value throws
        // NumberFormatException before any request.
        if (xnzbId.isEmpty()) {
            return RetrofitManager.getInstance().createReq()
                    .iredEcCartliveList(page, 100)
                    .compose(BaseModel.observableToMain());
        } else {
            return RetrofitManager.getInstance().createReq()
                    .iredEcCartliveList(page, 100, Integer.parseInt(xnzbId))
                    .compose(BaseModel.observableToMain());
        }
    }

    //商品的状态改变
    ShopCarListener shopCarListener = new ShopCarListener() {

        @Override
        public void ShopGoodClickListener(ShopGood item, int itemIndex) {
            // The adapter's edited shop replaces the entry at itemIndex, so itemIndex must be a
            // valid position in shopGoodList.
            shopGoodList.set(itemIndex, item);
            setListChange();

        }


        @Override
        public void ItemClickListener() {
            setListChange();
        }


        @Override
        public void ItemNumClickListener(String cartId, Boolean isAdd) {
            // isAdd is unboxed here, so a null value throws NullPointerException; a failed request
            // goes to doResultException and the totals are not recomputed.
            if (isAdd) {
                increaseNum_cartId(cartId).subscribe(resultBean -> {
                    AllTheSelected();
                }, throwable -> {
                    doResultException(throwable.getMessage());
                });
            } else {
                cull_cartId(cartId).subscribe(resultBean -> {
                    AllTheSelected();
                }, throwable -> {
                    doResultException(throwable.getMessage());
                });
            }

        }
    };

    public String Change_str(Double d) {
        // Pattern "0.00" keeps at least one integer digit and exactly two decimals, with
        // DecimalFormat's default half-even rounding: 28.0 gives "28.00".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);
    }

}
