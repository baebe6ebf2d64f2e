/*
 * Shows the user's live sessions, each with a cover, title, notice time, optional column tag, a
 * state badge and an action button. The text and styling depend on the noticeFlg string. A video
 * icon appears when a short clip URL exists, and tapping it opens VedioActivity with the clip URL
 * and the title. Taps on the delete, edit and action controls go through NoDoubleClickListener and
 * call the listener's dele, click and next methods with the row's IRedRoomInfo.
 */
package com.ixmevik.student.mvp.rooms.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.mvp.VedioActivity;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyLiveListAdapter extends BaseRecyclerAdapter<IRedRoomInfo> {
    /**
     * Holds the list passed to the constructor; updateData replaces the reference and redraws.
     */
    private List<IRedRoomInfo> mDatas = new ArrayList<>();
    Context mContext;
    AlertDialogBtnClickListener malertDialogBtnClickListener;
    boolean istop;

    public MyLiveListAdapter(Context context, List<IRedRoomInfo> myRoomInfoList, boolean istop, int itemLayoutId, AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context, myRoomInfoList, itemLayoutId);
        this.mDatas = myRoomInfoList;
        this.istop = istop;
        this.malertDialogBtnClickListener = alertDialogBtnClickListener;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a row's holder is reused only at that same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void updateData(List<IRedRoomInfo> myRoomInfoList) {
        this.mDatas = myRoomInfoList;
        notifyDataSetChanged();
    }

    public void removeItem(IRedRoomInfo iRedRoomInfo) {
        // Removal uses the bean's equals before every row is redrawn.
        mDatas.remove(iRedRoomInfo);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final IRedRoomInfo data, final int position) {
        //封面
        holder.setImageByUrl(mContext, R.id.iv_mylive_img, data.cover, 8);

        //标题
        holder.setText(R.id.tv_mylive_yg, data.title);

        //预告时间，去掉末尾三位
        if (data.noticeTime != null) {
            // Drops the last three characters, so a time such as "20:30:00" is shown as "20:30".
            holder.setText(R.id.tv_mylive_text, data.noticeTime.substring(0, data.noticeTime.length() - 3));
        }
        // Resets the row's default visibility on every bind before the state checks change it. The
        // expired label is hidden, the edit and delete icons are shown, and the video icon is
        // hidden.
        holder.getView(R.id.tv_mylive_text_ysx).setVisibility(View.GONE);
        //是否可以删除修改
        holder.getView(R.id.iv_mylive_change).setVisibility(View.VISIBLE);
        holder.getView(R.id.iv_mylive_dele).setVisibility(View.VISIBLE);
        holder.getView(R.id.iv_show_video).setVisibility(View.GONE);
        // The video icon and its click handler are added only when the clip URL is neither null
        // nor empty.
        if (data.shortClipUrl != null && !data.shortClipUrl.isEmpty()) {
            holder.getView(R.id.iv_show_video).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_show_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, VedioActivity.class);
                    // VedioActivity reads the clip and the title from the extras "setUrl" and
                    // "name".
                    intent.putExtra("setUrl", data.shortClipUrl);
                    intent.putExtra("name", data.title);
                    mContext.startActivity(intent);
                }
            });
        }
        // The edit icon is hidden again here. Only state "0" shows it. States "2" and "3" leave it
        // gone, and other states make it invisible.
        holder.getView(R.id.iv_mylive_change).setVisibility(View.GONE);
        //noticeFlg: 0=预告 1=直播中 2=回放 3=已下线
        if (data.noticeFlg.equals("0")) {
            // State "0" (notice): a white-on-red badge, a red "开始直播" (start live) button and a
            // visible edit icon.
            holder.setText(R.id.tv_mylive_type, "预告");
            holder.setTextViewColor(R.id.tv_mylive_type,  mContext.getResources().getColor(R.color.white));
            holder.getView(R.id.tv_mylive_type).setBackground(mContext.getResources().getDrawable(R.drawable.bg_radius_4_ed263d));
            holder.setText(R.id.tv_mylive_next, "开始直播");
            holder.getView(R.id.tv_mylive_next).setBackground(mContext.getResources().getDrawable(R.drawable.bg_radius_13_ed263d));
            holder.getView(R.id.iv_mylive_change).setVisibility(View.VISIBLE);
        } else if (data.noticeFlg.equals("2")) {
            // State "2" (replay): a white badge on a yellow-red background and a "查看回放" (view
            // replay) button.
            holder.setText(R.id.tv_mylive_type, "回放");
            holder.setTextViewColor(R.id.tv_mylive_type,  mContext.getResources().getColor(R.color.white));
            holder.getView(R.id.tv_mylive_type).setBackground(mContext.getResources().getDrawable(R.drawable.bg_radius_8_yellow_ed263d));
            holder.setText(R.id.tv_mylive_next, "查看回放");
            holder.getView(R.id.tv_mylive_next).setBackground(mContext.getResources().getDrawable(R.drawable.bg_radius_13_ed263d));
        } else if (data.noticeFlg.equals("3")) {
            // State "3" (offline): the notice time is greyed and the expired label is shown. The
            // badge still reads 预告, and the button becomes an outlined "重新预告" (re-announce) with
            // dark text.
            holder.getView(R.id.tv_mylive_text).setBackgroundColor( mContext.getResources().getColor(R.color.color_ededed));
            holder.setTextViewColor(R.id.tv_mylive_text,  mContext.getResources().getColor(R.color.color_515151));
            holder.getView(R.id.tv_mylive_text_ysx).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_mylive_type, "预告");
            holder.setTextViewColor(R.id.tv_mylive_type,  mContext.getResources().getColor(R.color.white));
            holder.getView(R.id.tv_mylive_type).setBackground(mContext.getResources().getDrawable(R.drawable.bg_radius_4_ed263d));
            holder.setText(R.id.tv_mylive_next, "重新预告");
            holder.setTextViewColor(R.id.tv_mylive_next,  mContext.getResources().getColor(R.color.text_color_34373E));
            holder.getView(R.id.tv_mylive_next).setBackground(mContext.getResources().getDrawable(R.drawable.bg_radius_13_stroke_1_8a8b8d));
        } else {
            // Any other flag, including "1" (live): edit and delete become invisible but keep
            // their space, and the button reads 直播中 (live now).
            holder.getView(R.id.iv_mylive_change).setVisibility(View.INVISIBLE);
            holder.getView(R.id.iv_mylive_dele).setVisibility(View.INVISIBLE);
            holder.setText(R.id.tv_mylive_next, "直播中");
        }
        if(data.columnName != null && !data.columnName.isEmpty()){
            // The column name is prefixed with "#", so "math" is shown as "#math".
            holder.setText(R.id.tv_mylive_columnName, "#"+data.columnName);
            holder.getView(R.id.tv_mylive_columnName).setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the tag's space, so the row layout does not shift
            // when there is no column.
            holder.getView(R.id.tv_mylive_columnName).setVisibility(View.INVISIBLE);
        }

        holder.getView(R.id.iv_mylive_dele).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                malertDialogBtnClickListener.dele(data);
            }
        });

        holder.getView(R.id.iv_mylive_change).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Edit taps are ignored in the replay state "2", where the edit icon is also
                // hidden.
                if (!data.noticeFlg.equals("2")) {
                    malertDialogBtnClickListener.click(data);
                }
            }
        });

        holder.getView(R.id.tv_mylive_next).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Passes the row's data to next, whatever state the button label shows, leaving
                // the state handling to the listener.
                malertDialogBtnClickListener.next(data);
            }
        });

    }

    //接口回调
    public interface AlertDialogBtnClickListener {
        void dele(IRedRoomInfo data);

        void click(IRedRoomInfo data);

        void next(IRedRoomInfo data);
    }
}
