/*
 * Adapter for the orders dialog. getItemTypeByPosition maps the page type to one view type for
 * every position: 8 for audience orders and 9 for anchor orders. createItemViewHolder maps those
 * two numbers back to AudienceOrderItemHolder or AnchorOrderItemHolder. Any other page type or
 * view type falls back to AsyncLoadAdapter.
 */
package com.ixmevik.student.mvp.live.dialog.orders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.beans.BaseBean;
import com.ixmevik.student.beans.OrderBean;
import com.ixmevik.student.beans.VoidBean;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.base.AsyncLoadAdapter;
import com.ixmevik.student.mvp.base.BaseViewHolder;

import java.util.List;

public class OrderListAdapter extends AsyncLoadAdapter<OrderBean, VoidBean, VoidBean> {

    /**
     * Defaults to 0, so audience rows are used until setPageType is called.
     */
    private int mPageType = 0;

    public OrderListAdapter(Context context, RecyclerView recyclerView, List<OrderBean> dataList, Callback2<View, OrderBean> listener) {
        super(context, recyclerView, dataList, listener);
    }

    public void setPageType(int pageType) {
        mPageType = pageType;
    }

    @Override
    protected int getItemTypeByPosition(int position) {
        // page type 0 shows audience orders (view type 8), 1 shows anchor orders (view type 9)
        if (mPageType == 0) {
            return 8;
        } else if (mPageType == 1){
            return 9;
        } else {
            return super.getItemTypeByPosition(position);
        }
    }

    @Override
    protected BaseViewHolder<? extends BaseBean> createItemViewHolder(ViewGroup parent, int viewType) {
        // These numbers must match the ones returned by getItemTypeByPosition, or rows fall
        // through to the base holder.
        if (viewType == 8){
            return new AudienceOrderItemHolder(mContext, parent, clickCallback);
        } else if (viewType == 9) {
            return new AnchorOrderItemHolder(mContext, parent, clickCallback);
        } else {
            return super.createItemViewHolder(parent, viewType);
        }
    }
}
