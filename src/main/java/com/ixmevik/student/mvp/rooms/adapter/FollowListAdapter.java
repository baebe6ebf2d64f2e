/*
 * Binds FollowBean items through the AsyncLoadAdapter base, drawing each item row with a
 * FollowItemHolder that receives the adapter's shared click callback.
 */
package com.ixmevik.student.mvp.rooms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.beans.BaseBean;
import com.ixmevik.student.beans.FollowBean;
import com.ixmevik.student.beans.VoidBean;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.base.AsyncLoadAdapter;
import com.ixmevik.student.mvp.base.BaseViewHolder;
import com.ixmevik.student.mvp.rooms.holder.FollowItemHolder;

import java.util.List;

public class FollowListAdapter extends AsyncLoadAdapter<FollowBean, VoidBean, VoidBean> {

    public FollowListAdapter(Context context, RecyclerView recylerView, List<FollowBean> items, Callback2<View, FollowBean> callback) {
        super(context, recylerView, items, callback);
    }

    @Override
    protected int getItemTypeByPosition(int position) {
        // Every position reports type 5, so item rows always take the FollowItemHolder branch
        // below.
        return 5;
    }

    @Override
    protected BaseViewHolder<? extends BaseBean> createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 5) {
            return new FollowItemHolder(mContext, parent, clickCallback);
        }
        // Any other view type is left to the base adapter to build.
        return super.createItemViewHolder(parent, viewType);
    }
}
