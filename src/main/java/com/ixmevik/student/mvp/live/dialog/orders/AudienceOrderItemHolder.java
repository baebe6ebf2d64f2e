/*
 * Binds one row of the audience order list. initView looks up the row's child views once. initData
 * then fills them from an OrderBean on each bind. The seller's name comes first, then the good,
 * prices, quantity, order id and order date. Prices are integer hundredths shown to two decimals,
 * and the original price is struck through.
 */
package com.ixmevik.student.mvp.live.dialog.orders;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.ixmevik.student.R;
import com.ixmevik.student.beans.OrderBean;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.base.BaseViewHolder;
import com.ixmevik.student.utils.ImageLoader;

public class AudienceOrderItemHolder extends BaseViewHolder<OrderBean> {

    private TextView mSellerTextView;

    private ImageView mGoodImageImageView;

    private TextView mGoodNameTextView;

    private TextView mGoodRealPriceTextView;

    private TextView mGoodOrginPriceTextView;

    private TextView mGoodDiscountTextView;

    private TextView mGoodCountTextView;

    private TextView mOrderIdTextView;

    private TextView mOrderTimeTextView;

    public AudienceOrderItemHolder(Context context, ViewGroup parent, Callback2<View, OrderBean> listener) {
        super(context, inflate(context, R.layout.audience_order_item_layout, parent), listener);
    }

    @Override
    public void initView() {
        mSellerTextView = itemView.findViewById(R.id.sellerName_textView);
        mGoodImageImageView = itemView.findViewById(R.id.goodImage_imageView);
        mGoodNameTextView = itemView.findViewById(R.id.goodName_textView);
        mGoodRealPriceTextView = itemView.findViewById(R.id.goodRealPrice_textView);
        mGoodOrginPriceTextView = itemView.findViewById(R.id.goodOrginPrice_textView);
        mGoodDiscountTextView = itemView.findViewById(R.id.goodDiscount_textView);
        mGoodCountTextView = itemView.findViewById(R.id.goodCount_textView);
        mOrderIdTextView = itemView.findViewById(R.id.orderId_textView);
        mOrderTimeTextView = itemView.findViewById(R.id.orderTime_textView);
        // Setting STRIKE_THRU_TEXT_FLAG together with ANTI_ALIAS_FLAG matters because setFlags
        // overwrites the paint's whole flag set.
        mGoodOrginPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void initData(OrderBean data) {
        super.initData(data);
        // The seller name is inserted into the R.string.seller template instead of being shown
        // bare.
        mSellerTextView.setText(String.format(mContext.getString(R.string.seller), data.mjnames));
        ImageLoader.loadBitmap(mContext, data.shoppics, mGoodImageImageView);
        mGoodNameTextView.setText(data.shopnames);
        // Dividing by 100 as a float turns hundredths into currency: money 250 prints ￥2.50. The
        // same rule applies to shopmoney and to yhmoney, which gets a 减 prefix.
        mGoodRealPriceTextView.setText("￥" + String.format("%.2f", ((float) data.money / 100)));
        mGoodOrginPriceTextView.setText("￥" + String.format("%.2f", ((float) data.shopmoney / 100)));
        mGoodDiscountTextView.setText("减" + String.format("%.2f", ((float) data.yhmoney / 100)));
        mGoodCountTextView.setText("X" + data.shopnum);
        mOrderIdTextView.setText(String.format(mContext.getString(R.string.order_id), data.ddid));
        // create_time holds seconds. Multiplying by 1000L turns it into milliseconds as a long
        // before it is formatted as yyyy/MM/dd.
        mOrderTimeTextView.setText(String.format(mContext.getString(R.string.order_time),
                TimeUtils.millis2String(data.create_time * 1000L, "yyyy/MM/dd")));
    }
}
