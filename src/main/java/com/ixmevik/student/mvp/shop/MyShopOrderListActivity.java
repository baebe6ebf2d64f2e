/*
 * Order confirmation screen: it takes the ticked cart lines and all the coupons the cart screen
 * put in the intent, lists each line with its subtotal, and shows the total price. When a live id
 * and at least one coupon are present, a dialog lets the user pick a coupon, which sets couponId
 * and lowers the shown total. Submitting disables the button and turns every line into its own
 * shop entry inside an OrderGoodBean. It then posts the order and either shows a success dialog
 * that closes the screen or re-enables the button.
 */
package com.ixmevik.student.mvp.shop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.OrderBean;
import com.ixmevik.student.beans.OrderGoodBean;
import com.ixmevik.student.beans.ResultBean;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.mvp.base.BaseModel;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.nets.RetrofitManager;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.LiveCouponChoseDialog;
import com.ixmevik.student.views.ShopDialog;
import com.ixmevik.student.views.bean.CouponBean;

import io.reactivex.Observable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyShopOrderListActivity extends BaseGActivity {

    private ImageView mIdTitleBack;
    private TextView mIdTitle;

    private RecyclerView mShopRecyclerView;
    private ImageView mIvTitleRight;
    private TextView mTvAllShopcarNum;
    private TextView mTvAllShopcarPrice;
    private TextView mIdTvJoinShop;
    private LinearLayout mLyShopcarZbCoupon;
    private TextView mTvShopcarChose;

    /**
     * Built anew on each submit by showList.
     */
    OrderGoodBean orderGoodBean;
    /**
     * Filled from the "goodsList" extra; the casts in initData rely on the extras being
     * ArrayLists, which the cart screen supplies.
     */
    List<GoodBean> goodBeanList = new ArrayList<>();
    List<CouponBean> CouponBeanList = new ArrayList<>();
    String xnzbId = "";
    double totalPrice = 0.00;
    /**
     * Counts lines, not units: initData sets it to the size of goodBeanList.
     */
    int totalCount = 0;
    /**
     * Empty means no coupon; the coupon dialog callback sets or clears it, and every order entry
     * carries it.
     */
    public String couponId = "";


    @Override
    protected void initView() {
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitle = findViewById(R.id.id_title);
        mIvTitleRight = findViewById(R.id.iv_title_right);
        mShopRecyclerView = findViewById(R.id.shop_recyclerView);
        mTvAllShopcarNum = findViewById(R.id.tv_all_shopcar_num);
        mTvAllShopcarPrice = findViewById(R.id.tv_all_shopcar_price);
        mIdTvJoinShop = findViewById(R.id.id_tv_join_shop);
        mLyShopcarZbCoupon = findViewById(R.id.ly_shopcar_zb_coupon);
        mTvShopcarChose = findViewById(R.id.tv_shopcar_chose);

    }

    @Override
    protected void initData() {
        mIdTitle.setText("确认订单");
        mIdTitleBack.setOnClickListener(view -> finish());
        // If the intent lacks "goodsList", goodBeanList becomes null and the size call below
        // throws NullPointerException.
        goodBeanList = (ArrayList<GoodBean>) getIntent().getSerializableExtra("goodsList");
        CouponBeanList = (ArrayList<CouponBean>) getIntent().getSerializableExtra("couponDetailList");
        //计算价格
        totalCount = goodBeanList.size();
        // Only ticked lines add to the total; the cart screen passes only ticked lines, so every
        // line counts here.
        for (int i = 0; i < goodBeanList.size(); i++) {
            //商品是否选中，如果选中
            if (goodBeanList.get(i).isIscheck()) {
                //计算一个商品小计
                double goodsPrice = goodBeanList.get(i).productNum * Double.valueOf(goodBeanList.get(i).productPrice);

                //计算总价钱总总价钱加小计
                totalPrice += goodsPrice;
            }
        }

        // Shown without a currency sign, e.g. 28.0 as "28.00".
        mTvAllShopcarPrice.setText(Change_str(totalPrice));

        mShopRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (getIntent().getStringExtra("xnzbId") != null && !getIntent().getStringExtra("xnzbId").isEmpty()) {
            xnzbId = getIntent().getStringExtra("xnzbId");
        }
        mAdapter = new AddAdapter(this, goodBeanList, R.layout.item_shop_carend);
        mShopRecyclerView.setAdapter(mAdapter);
        // Disabling before the request stops a second tap from posting the same order twice;
        // showList re-enables the button only on failure.
        mIdTvJoinShop.setOnClickListener(v -> {
            mIdTvJoinShop.setEnabled(false);
            orders_Submitted();
        });
        //没有直播的码或没有优惠卷
        if (xnzbId == null || xnzbId.isEmpty() || CouponBeanList == null || CouponBeanList.size() < 1) {
            mLyShopcarZbCoupon.setVisibility(View.GONE);
            return;
        }

        mLyShopcarZbCoupon.setVisibility(View.VISIBLE);
        mLyShopcarZbCoupon.setOnClickListener(view -> {
            new LiveCouponChoseDialog(context, totalPrice, CouponBeanList, selectedCoupon -> {
                // The total is rebuilt from the lines before each discount, so a new choice
                // replaces the old discount instead of adding to it. Goods at 28.0 with a "5"
                // coupon give 23.0; choosing a "3" coupon afterwards gives 25.0, not 20.0.
                totalPrice = 0.00;
                for (int j = 0; j < goodBeanList.size(); j++) {
                    //商品是否选中，如果选中
                    if (goodBeanList.get(j).isIscheck()) {
                        //计算一个商品小计
                        double goodsPrice = goodBeanList.get(j).productNum * Double.valueOf(goodBeanList.get(j).productPrice);

                        //计算总价钱总总价钱加小计
                        totalPrice += goodsPrice;
                    }
                }
                if (selectedCoupon != null) {
                    mTvShopcarChose.setText("¥-" + selectedCoupon.couponDiscountedPrice);
                    couponId = selectedCoupon.couponId;
                    // couponDiscountedPrice is a string parsed with Double.valueOf, so a
                    // non-numeric value throws NumberFormatException.
                    totalPrice -= Double.valueOf(selectedCoupon.couponDiscountedPrice);
                    mTvAllShopcarPrice.setText(Change_str(totalPrice));
                } else {
                    couponId = "";
                    mTvAllShopcarPrice.setText(Change_str(totalPrice));
                }


            });
        });

    }

    public class AddAdapter extends BaseRecyclerAdapter<GoodBean> {
        // 数据源
        List<GoodBean> mDatas = new ArrayList<>();
        Context mcontext;

        public AddAdapter(Context context, List<GoodBean> list, int itemLayoutId) {
            super(context, list, itemLayoutId);
            this.mDatas = list;
            mcontext = context;
        }

        public void updateData(List<GoodBean> mList) {
            this.mDatas = mList;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Item ids are positions, so an id follows the row's place rather than the product.
            return position;
        }

        @Override
        public void convert(BaseRecyclerHolder holder, final GoodBean item, final int itemIndex) {
            // The line subtotal is productNum × productPrice, e.g. 2 × "12.5" shown as "￥25.00".
            double goodsPrice = item.productNum * Double.valueOf(item.productPrice);
            holder.setText(R.id.good_price, "￥" + Change_str(goodsPrice));
            holder.setText(R.id.good_Name, item.productName);
            holder.setText(R.id.tv_productSpecificationsName, "规格：" + item.productSpecificationsName);
            holder.setText(R.id.good_num, "共" + item.productNum + "件");
            holder.setImageByUrl(mcontext, R.id.good_Img, item.productImgUrl, 8);

        }


    }

    AddAdapter mAdapter;

    public void showList() {
        orderGoodBean = new OrderGoodBean();
        // Rounded to cents, then turned into text via Double: 23.456 becomes round(2345.6) = 2346,
        // then 23.46, giving "23.46", while 23.0 gives "23.0" with one decimal.
        orderGoodBean.setProductPrice(Math.round(totalPrice * 100) / 100.0 + "");

        //构建产品信息
        List<OrderGoodBean.ShopOrderGoodBean> iredEcCartList = new ArrayList<>();
        // Each cart line becomes a separate entry with a one-item productList, even when lines
        // share an ecShopId, and every entry gets the same couponId.
        for (int i = 0; i < goodBeanList.size(); i++) {
            GoodBean goodBean = goodBeanList.get(i);
            List<OrderGoodBean.ShopOrderItemGoodBean> chosegoodsList = new ArrayList<>();

            OrderGoodBean.ShopOrderGoodBean shopOrderGoodBean = new OrderGoodBean.ShopOrderGoodBean();
            shopOrderGoodBean.setCartId(goodBean.cartId);
            shopOrderGoodBean.setCouponId(couponId);
            shopOrderGoodBean.setEcShopId(goodBean.ecShopId);

            OrderGoodBean.ShopOrderItemGoodBean shopOrderItemGoodBean = new OrderGoodBean.ShopOrderItemGoodBean();
            shopOrderItemGoodBean.setProductId(goodBean.productId);
            shopOrderItemGoodBean.setProductNum(goodBean.productNum);
            shopOrderItemGoodBean.setProductPrice(Double.valueOf(goodBean.productPrice));
            shopOrderItemGoodBean.setProductSpecificationsId(goodBean.productSpecificationsId);
            chosegoodsList.add(shopOrderItemGoodBean);
            shopOrderGoodBean.setProductList(chosegoodsList);

            iredEcCartList.add(shopOrderGoodBean);
        }
        // productNum here counts entries, which are lines, not units.
        orderGoodBean.setProductNum(iredEcCartList.size());
        orderGoodBean.setIredEcCartList(iredEcCartList);
        cartSubmitOrder(orderGoodBean).subscribe(
                resultBean -> {
                    // Only code 200 counts as success; the button stays disabled, and the dialog's
                    // callback closes the screen whatever answer it passes.
                    if (resultBean.code == 200) {
                        new ShopDialog(this, (dialog, yesno) -> {
                            finish();
                        });
                    } else {
                        mIdTvJoinShop.setEnabled(true);
                        ToastUtil.makeText(this, resultBean.getMsg());

                    }

                }, throwable -> {
                    // Re-enabling on a transport error lets the user retry the same order.
                    mIdTvJoinShop.setEnabled(true);
                    doResultException(throwable.getMessage());
                }
        );
    }

    public Observable<ResultBean<OrderBean>> cartSubmitOrder(OrderGoodBean orderGoodBean) {
        // The order is sent as a JSON body; the request goes out when showList subscribes.
        return RetrofitManager.getInstance().createReq()
                .cartSubmitOrder(RetrofitManager.getInstance().getJsonBody(orderGoodBean, OrderGoodBean.class))
                .compose(BaseModel.observableToMain());
    }


    //订单提交
    public void orders_Submitted() {
        // Submission is handled entirely by showList.
        showList();
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_shop_car_list;
    }

    /**
     * Two decimals with a leading zero, e.g. 25 → "25.00", 0.5 → "0.50".
     */
    public String Change_str(Double d) {
        // DecimalFormat rounds half-even by default, so the last shown digit follows that rule.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);
    }
}
