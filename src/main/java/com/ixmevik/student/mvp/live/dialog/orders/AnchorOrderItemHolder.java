/*
 * Binds one row of the anchor order list. initView looks up the row's child views once, after the
 * layout is inflated. initData fills them from an OrderBean each time the holder is bound. Money
 * fields are whole hundredths shown with two decimals. The list price is struck through, and the
 * creation time is given in seconds and formatted as a date.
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

public class AnchorOrderItemHolder extends BaseViewHolder<OrderBean> {

    private TextView mOrderIdTextView;

    private TextView mOrderTimeTextView;

    private ImageView mGoodImageImageView;

    private TextView mGoodNameTextView;

    private TextView mGoodRealPriceTextView;

    private TextView mGoodOrginPriceTextView;

    private TextView mGoodDiscountTextView;

    private TextView mGoodCountTextView;

    private TextView mBuyerNameTextView;

    private TextView mBuyerPhoneTextView;

    public AnchorOrderItemHolder(Context context, ViewGroup parent, Callback2<View, OrderBean> listener) {
        super(context, inflate(context, R.layout.anchor_order_item_layout, parent), listener);
    }

    @Override
    public void initView() {
        mOrderIdTextView = itemView.findViewById(R.id.orderId_textView);
        mOrderTimeTextView = itemView.findViewById(R.id.orderTime_textView);
        mGoodImageImageView = itemView.findViewById(R.id.goodImage_imageView);
        mGoodNameTextView = itemView.findViewById(R.id.goodName_textView);
        mGoodRealPriceTextView = itemView.findViewById(R.id.goodRealPrice_textView);
        mGoodOrginPriceTextView = itemView.findViewById(R.id.goodOrginPrice_textView);
        mGoodDiscountTextView = itemView.findViewById(R.id.goodDiscount_textView);
        mGoodCountTextView = itemView.findViewById(R.id.goodCount_textView);
        mBuyerNameTextView = itemView.findViewById(R.id.buyerName_textView);
        mBuyerPhoneTextView = itemView.findViewById(R.id.buyerPhone_textView);
        // setFlags replaces all of the paint's flags, so anti-aliasing is set again together with
        // strike-through. Without it the crossed-out list price would render without
        // anti-aliasing.
        mGoodOrginPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void initData(OrderBean data) {
        super.initData(data);
        mOrderIdTextView.setText(String.format(mContext.getString(R.string.order_id), data.ddid));
        // create_time is in seconds. Multiplying by the long 1000L gives milliseconds in long
        // arithmetic, so 1600000000 becomes 1600000000000 without int overflow.
        mOrderTimeTextView.setText(String.format(mContext.getString(R.string.order_time),
                TimeUtils.millis2String(data.create_time * 1000L, "yyyy/MM/dd")));
        ImageLoader.loadBitmap(mContext, data.shoppics, mGoodImageImageView);
        mGoodNameTextView.setText(data.shopnames);
        // Prices are integer hundredths. The float cast keeps the fraction that int division would
        // drop, so money 1999 shows as ￥19.99 and 1900 as ￥19.00.
        mGoodRealPriceTextView.setText("￥" + String.format("%.2f", ((float) data.money / 100)));
        mGoodOrginPriceTextView.setText("￥" + String.format("%.2f", ((float) data.shopmoney / 100)));
        // The discount uses the same hundredths rule with a 减 prefix: yhmoney 500 shows as 减5.00.
        mGoodDiscountTextView.setText("减" + String.format("%.2f", ((float) data.yhmoney / 100)));
        // The quantity is shown with an X prefix, so shopnum 3 gives X3.
        mGoodCountTextView.setText("X" + data.shopnum);
        // Buyer name and phone are placed into string-resource templates, so each label's wording
        // comes from resources.
        mBuyerNameTextView.setText(String.format(mContext.getString(R.string.buyer), data.usernames));
        mBuyerPhoneTextView.setText(String.format(mContext.getString(R.string.phone_number), data.usermobile));
    }
}
