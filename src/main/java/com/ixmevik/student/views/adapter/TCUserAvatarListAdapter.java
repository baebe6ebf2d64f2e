/*
 * Shows up to three TRTCLiveUserInfo avatars in a row, each after the first shifted left to
 * overlap the one before. The adapter keeps its own LinkedList copy of the constructor's data.
 * addItem puts a user at the front, removeItem drops one by userId, and both rebind every row. The
 * first three entries of that list are the ones shown, with the latest addition leftmost.
 */
package com.ixmevik.student.views.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.mvp.live.TRTCLiveRoomDef.TRTCLiveUserInfo;
import com.ixmevik.student.utils.ImageLoader;

import java.util.LinkedList;

public class TCUserAvatarListAdapter extends RecyclerView.Adapter<TCUserAvatarListAdapter.Holder>{
    /**
     * Filled by copying the constructor's data, so later changes to the caller's list do not show
     * here.
     */
    private LinkedList<TRTCLiveUserInfo> mUserAvatarList = new LinkedList<>();
    private Context context;

    public TCUserAvatarListAdapter(Context context, LinkedList<TRTCLiveUserInfo> data) {
        this.context = context;
        this.mUserAvatarList.clear();
        this.mUserAvatarList.addAll(data);
    }


    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, so the recycler pool only reuses a holder at the
        // position it was made for. With the count capped at three, at most three types occur.
        return position;
    }

    /**
     * Always returns true. The newcomer becomes position 0 and, with the cap of three, pushes the
     * former third entry out of view.
     */
    public boolean addItem(TRTCLiveUserInfo userInfo) {
        mUserAvatarList.add(0, userInfo);
        notifyDataSetChanged();
        return true;
    }

    public void removeItem(String userId) {
        // Takes the first entry whose userId matches; TextUtils.equals also treats two nulls as
        // equal. With no match, tempUserInfo stays null and remove(null) leaves the list unchanged
        // unless it holds a null entry, yet every row is still refreshed.
        TRTCLiveUserInfo tempUserInfo = null;
        for (TRTCLiveUserInfo userInfo : mUserAvatarList) {
            if (TextUtils.equals(userInfo.userId, userId)) {
                tempUserInfo = userInfo;
                break;
            }
        }
        mUserAvatarList.remove(tempUserInfo);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_visitor_item1, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Only the first avatar keeps a zero margin. The rest get a -12 left margin, in pixels as
        // setMargins takes, so each overlaps its left neighbour.
        if (position == 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);
            holder.root.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(-12, 0, 0, 0);
            holder.root.setLayoutParams(lp);
        }

        TRTCLiveUserInfo userInfo = mUserAvatarList.get(position);
        // A null or empty userAvatar falls back to the bundled default photo.
        if(TextUtils.isEmpty(userInfo.userAvatar)) {
            ImageLoader.loadCircleBitmap(context, R.mipmap.ic_default_photo, holder.ivAvatar);
        } else {
            ImageLoader.loadCircleBitmap(context, userInfo.userAvatar, holder.ivAvatar);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the count at three, so a list of five users shows three avatars and the rest stay
        // in the list unshown.
        if (mUserAvatarList == null) {
            return 0;
        } else {
            if (mUserAvatarList.size() > 3){
                return 3;
            }else {
                return mUserAvatarList.size();
            }

        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the avatar image and the root layout that onBindViewHolder gives margins to.
     */
    public class Holder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        LinearLayout root;
        Context context;
        public Holder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.id_iv_avatar);
            root = itemView.findViewById(R.id.root);
        }
    }
}
