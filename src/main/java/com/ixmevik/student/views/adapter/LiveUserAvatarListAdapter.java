/*
 * Shows live-room viewers as rows holding a circular avatar, a name and a follow badge. The rows
 * come from an internal list that setData refills and that binding reads by position. Null entries
 * are skipped.
 */
package com.ixmevik.student.views.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.views.bean.LiveUserBean;

import java.util.ArrayList;
import java.util.List;

public class LiveUserAvatarListAdapter extends RecyclerView.Adapter<LiveUserAvatarListAdapter.AvatarViewHolder> {
    private Context mContext;
    /**
     * Created empty and filled only by copying in setData. Changes to the caller's list reach the
     * rows only when setData is called again.
     */
    private List<LiveUserBean> mUserAvatarList;

    public LiveUserAvatarListAdapter(Context context) {
        mContext = context;
        mUserAvatarList = new ArrayList<>();
    }

    public void setData(List<LiveUserBean> data) {
        mUserAvatarList.clear();
        mUserAvatarList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_visitor_item2, parent, false);
        return new AvatarViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(final AvatarViewHolder holder, int position) {
        LiveUserBean userInfo = mUserAvatarList.get(position);
        // A null entry leaves the holder without being bound for that position.
        if (userInfo == null) {
            return;
        }
        // Hidden first and shown only when followMark is set, so a recycled row does not keep a
        // badge from an earlier user.
        holder.iv_fans.setVisibility(View.GONE);
        if (userInfo.followMark) {
            holder.iv_fans.setVisibility(View.VISIBLE);
        }
        // A null or empty avatarUrl falls back to the bundled default photo, so every row still
        // gets a round image.
        if(TextUtils.isEmpty(userInfo.avatarUrl)) {
            ImageLoader.loadCircleBitmap(mContext, R.mipmap.ic_default_photo, holder.ivAvatar);
        } else {
            ImageLoader.loadCircleBitmap(mContext, userInfo.avatarUrl, holder.ivAvatar);
        }
        holder.tvName.setText(userInfo.fansName);
    }

    @Override
    public int getItemCount() {
        return mUserAvatarList != null ? mUserAvatarList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an id names a slot, not a particular viewer.
        return position;
    }

    /**
     * Static, so holding a row does not keep the adapter alive; the view lookups happen once per
     * inflated item.
     */
    public static class AvatarViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        ImageView iv_fans;
        Context context;

        public AvatarViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            ivAvatar = itemView.findViewById(R.id.id_iv_visitor_avatar);
            tvName = itemView.findViewById(R.id.id_tv_visitor_name);
            iv_fans = itemView.findViewById(R.id.iv_fans);
        }
    }
}
