/*
 * Binds an IRedRoomInfo to a money record row with type, source and time text views, and forwards
 * row taps to the click callback.
 */
package com.ixmevik.student.mvp.rooms.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.base.BaseViewHolder;
import com.ixmevik.student.utils.NoDoubleClickListener;

public class MyMoneyHolder  extends BaseViewHolder<IRedRoomInfo>{

    /**
     * Looked up once in initView and reused for every bind.
     */
    private TextView mTvMymoneyTime,mTvMymoneyType,mTvMymoneyLy;

    public MyMoneyHolder(Context context, ViewGroup root, Callback2<View, IRedRoomInfo> clickCallback) {
        super(context, inflate(context, R.layout.item_mymoney, root), clickCallback);
    }

    @Override
    public void initView() {


        mTvMymoneyType = itemView.findViewById(R.id.tv_mymoney_type);
        mTvMymoneyLy = itemView.findViewById(R.id.tv_mymoney_ly);
        mTvMymoneyTime = itemView.findViewById(R.id.tv_mymoney_time);


        // Set once in initView, this listener reads mData only when tapped, so it reports
        // whichever bean was bound last. It does nothing when no callback was given.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (clickCallback != null) {
                    clickCallback.run(v, mData);
                }
            }
        });
    }

    @Override
    public void initData(IRedRoomInfo data) {
        super.initData(data);

        // All three text views show data.title.
        mTvMymoneyType.setText(data.title);
        mTvMymoneyLy.setText(data.title);
        mTvMymoneyTime.setText(data.title);



    }

}
