/*
 * Binds a FollowBean to a followed-anchor row: a circular avatar, a labelled name, and a live or
 * offline status with a matching colour and icon. The row, the avatar and the follow button all
 * share this holder's onClick. It passes the tapped view and the bound bean to the click callback,
 * so the callback can tell the three apart by view id.
 */
package com.ixmevik.student.mvp.rooms.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.FollowBean;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.base.BaseViewHolder;
import com.ixmevik.student.utils.ImageLoader;

public class FollowItemHolder extends BaseViewHolder<FollowBean> implements View.OnClickListener {
    private ImageView mAvatorImgView,iv_zbing;
    private TextView mNameTextView;
    private TextView mStatusTextView;
    private Button mBtnFollow;

    public FollowItemHolder(Context context, ViewGroup root, Callback2<View, FollowBean> clickCallback) {
        super(context, inflate(context, R.layout.follow_item_layout, root), clickCallback);
    }

    @Override
    public void initView() {

        iv_zbing = itemView.findViewById(R.id.iv_zbing);
        mAvatorImgView = itemView.findViewById(R.id.anchor_avatar);
        mNameTextView = itemView.findViewById(R.id.roomName_textView);
        mStatusTextView = itemView.findViewById(R.id.anchor_status);
        mBtnFollow = itemView.findViewById(R.id.btnFollow);

        // Listeners are set once here and read mData only when tapped, so they report the bean
        // most recently bound.
        mBtnFollow.setOnClickListener(this);
        itemView.setOnClickListener(this);
        mAvatorImgView.setOnClickListener(this);
    }

    @Override
    public void initData(FollowBean data) {
        super.initData(data);

        ImageLoader.loadCircleBitmap(mContext,data.avatar,mAvatorImgView) ;
        mNameTextView.setText("主播：" + data.names);
        // Only xnzbflag 1 counts as live; 0 or any other value gets the offline text, the
        // color_737479 colour and the suspend icon.
        mStatusTextView.setText(data.xnzbflag == 1 ? "正在直播" : "未开播");
        if (data.xnzbflag==1){
        mStatusTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_ED263D));
        ImageLoader.loadResources(mContext,R.mipmap.iv_zbing,iv_zbing);
        }else{
            mStatusTextView.setTextColor(mContext.getResources().getColor(R.color.color_737479));
            ImageLoader.loadResources(mContext,R.mipmap.suspend,iv_zbing);
        }

    }

    @Override
    public void onClick(View v) {
        if (clickCallback != null) {
            clickCallback.run(v, mData);
        }
    }
}
