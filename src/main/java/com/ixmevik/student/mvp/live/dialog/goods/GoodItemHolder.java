/*
 * RecyclerView row for one good: binds its picture, name and price, and sends every tap on the row
 * to the click callback with the bound good. The page type is kept for styling and set after the
 * base constructor has inflated the row.
 */
package com.ixmevik.student.mvp.live.dialog.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.base.BaseViewHolder;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickListener;

public class GoodItemHolder extends BaseViewHolder<GoodBean> {
    private int mPageType;
    private ImageView mGoodPicImageView;
    private TextView mGoodNameTextView;
    private TextView mGoodPriceTextView;
    private View mDividerView;

    public GoodItemHolder(Context context, ViewGroup parent, int pageType, Callback2<View, GoodBean> clickCallback) {
        super(context, inflate(context, R.layout.goods_item_layout, parent), clickCallback);
        // mPageType is assigned after super(...) returns, so only code that runs after this point,
        // such as changeThemeBackground, sees the real page type.
        mPageType = pageType;
        changeThemeBackground();
    }

    @Override
    public void initView() {
        mGoodPicImageView = itemView.findViewById(R.id.goodImage_imageView);
        mGoodNameTextView = itemView.findViewById(R.id.goodName_textView);
        mGoodPriceTextView = itemView.findViewById(R.id.goodRealPrice_textView);
        mDividerView = itemView.findViewById(R.id.divider);
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The row view itself is passed as the clicked view, so the receiver tells taps
                // apart by its id.
                clickCallback.run(v, mData);
            }
        });
    }

    public void changeThemeBackground() {
    }

    @Override
    public void initData(GoodBean data) {
        super.initData(data);
        ImageLoader.loadBitmap(mContext, data.pics, mGoodPicImageView);
        mGoodNameTextView.setText(data.names);
        // nowMoney is divided by 100 and printed with two decimals, so 1999 shows as "￥19.99" and
        // 5 as "￥0.05".
        mGoodPriceTextView.setText("￥" + String.format("%.2f", data.nowMoney / 100f));
    }
}
