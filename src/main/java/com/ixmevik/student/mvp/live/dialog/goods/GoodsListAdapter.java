/*
 * Adapter for the goods list: every row is a GoodItemHolder built with the page type and the
 * shared click callback.
 */
package com.ixmevik.student.mvp.live.dialog.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevik.student.beans.BaseBean;
import com.ixmevik.student.beans.GoodBean;
import com.ixmevik.student.beans.VoidBean;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.base.BaseAdapter;
import com.ixmevik.student.mvp.base.BaseViewHolder;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter<GoodBean, VoidBean, VoidBean> {
    private int mPageType;

    public GoodsListAdapter(Context context, List<GoodBean> dataSet, Callback2<View, GoodBean> clickCallback) {
        super(context, dataSet, clickCallback);
    }

    @Override
    protected int getItemTypeByPosition(int position) {
        // Every position reports type 7, the one type createItemViewHolder below builds a
        // GoodItemHolder for.
        return 7;
    }

    /**
     * Only holders created after this call get the new value, since each holder copies it at
     * construction.
     */
    public void setPageType(int pageType) {
        mPageType = pageType;
    }

    @Override
    protected BaseViewHolder<? extends BaseBean> createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 7) {
            return new GoodItemHolder(mContext, parent, mPageType, clickCallback);
        }
        return super.createItemViewHolder(parent, viewType);
    }
}
