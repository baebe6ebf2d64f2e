/*
 * Binds IRedRoomInfo entries to RecyclerView room cards: a cover, a status badge picked from
 * noticeFlg, the anchor's avatar and nickname, real name, school, class and audience count. The
 * rows come from mDatas, which the constructor, updateData and removeItem set or change and
 * getItemCount reads; each change redraws the whole list with notifyDataSetChanged. A tap on a
 * card hands its IRedRoomInfo to the AlertDialogBtnClickListener given at construction.
 */
package com.ixmevik.student.mvp.rooms.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class RoomListAdapter extends BaseRecyclerAdapter<IRedRoomInfo> {
    Context mContext;
    AlertDialogBtnClickListener malertDialogBtnClickListener;
    /**
     * This starts empty, but the constructor swaps in the caller's list, so removeItem edits
     * whichever list was last passed in.
     */
    private List<IRedRoomInfo> mDatas = new ArrayList<IRedRoomInfo>();

    public RoomListAdapter(Context context, List<IRedRoomInfo> mdata, int item,
                           RoomListAdapter.AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context, mdata, item);

        mDatas = mdata;
        malertDialogBtnClickListener = alertDialogBtnClickListener;
        mContext = context;
    }


    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list, as after updateData(null), counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void updateData(List<IRedRoomInfo> mdata) {
        mDatas = mdata;
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry equal to bean; when none matches, the list stays as it was but is
     * still redrawn.
     */
    public void removeItem(IRedRoomInfo bean){
        mDatas.remove(bean);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final IRedRoomInfo data, final int pos) {
        if (!TextUtils.isEmpty(data.cover)) {
            holder.setImageByUrl(mContext, R.id.id_iv_anchor_cover, data.cover, 8);
        }
        // The play icon is hidden first and shown again only for a preview whose shortClipUrl is
        // non-empty.
        holder.getView(R.id.iv_live_go).setVisibility(View.GONE);
        // Only "0" (preview) and "1" (live) set the badge and title; any other flag leaves them
        // untouched.
        if (data.noticeFlg.equals("0")) {
            if (data.shortClipUrl == null || data.shortClipUrl.isEmpty()) {
            } else {
                holder.getView(R.id.iv_live_go).setVisibility(View.VISIBLE);

            }
            holder.setText(R.id.id_tv_audience_title, data.title);
            holder.setText(R.id.tv_livetype_next, "预告");
            holder.getView(R.id.tv_livetype_next).setBackground(mContext.getDrawable(R.drawable.bg_radius_4_alpha50));

        } else if (data.noticeFlg.equals("1")) {
            holder.setText(R.id.tv_livetype_next, "直播中");
            holder.setText(R.id.id_tv_audience_title, data.title);
            holder.getView(R.id.tv_livetype_next).setBackground(mContext.getDrawable(R.drawable.bg_radius_4_red));
        }

        holder.loadCircleBitmap(mContext, R.id.id_iv_achor_img, data.anchorAvatar);
        holder.setText(R.id.id_tv_achor_name, data.anchorNickName);
        holder.setText(R.id.id_tv_real_name, data.realName);
        holder.setText(R.id.id_tv_school_name, data.schoolName);
        holder.setText(R.id.id_tv_class_name, data.className);
        holder.setText(R.id.id_tv_audience_num, "" + data.lookNum);
        holder.getView(R.id.rl_live).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                malertDialogBtnClickListener.click(data);
            }
        });


    }

    public interface AlertDialogBtnClickListener{
        public void click(IRedRoomInfo roomInfo);
    }


}
