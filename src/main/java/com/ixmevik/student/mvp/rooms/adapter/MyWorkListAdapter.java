/*
 * Binds WorkBean items through the AsyncLoadAdapter base, drawing each item row with a
 * MyWorkItemHolder that receives the adapter's shared click callback.
 */
package com.ixmevik.student.mvp.rooms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.beans.BaseBean;
import com.ixmevik.student.beans.VoidBean;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.base.AsyncLoadAdapter;
import com.ixmevik.student.mvp.base.BaseViewHolder;
import com.ixmevik.student.mvp.rooms.holder.MyWorkItemHolder;

import java.util.List;

public class MyWorkListAdapter extends AsyncLoadAdapter<WorkBean, VoidBean, VoidBean> {

    public MyWorkListAdapter(Context context, RecyclerView recylerView, List<WorkBean> items, Callback2<View, WorkBean> callback) {
        super(context, recylerView, items, callback);
    }

    @Override
    protected int getItemTypeByPosition(int position) {
        // Every position reports type 5, so item rows always take the MyWorkItemHolder branch
        // below.
        return 5;
    }

    @Override
    protected BaseViewHolder<? extends BaseBean> createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 5) {
            return new MyWorkItemHolder(mContext, parent, clickCallback);
        }
        // Any other view type is left to the base adapter to build.
        return super.createItemViewHolder(parent, viewType);
    }
}
