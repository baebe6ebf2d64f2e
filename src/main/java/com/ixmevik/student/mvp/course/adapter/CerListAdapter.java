/*
 * Shows a RecyclerView list of CerBean items. Each row loads its cerUrl image into iv_item_cer
 * through the holder's setImageByUrlZS. The row count comes from the adapter's own list field,
 * which updateData swaps before asking for a full rebind.
 */
package com.ixmevik.student.mvp.course.adapter;

import android.content.Context;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.CerBean;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class CerListAdapter extends BaseRecyclerAdapter<CerBean> {
    Context mcontext;
    CourseTableTeacherAdapter courseDetailTeacherAdapter;

    private List<CerBean> mDatas = new ArrayList<>();
    boolean istop;

    public CerListAdapter(Context context, List<CerBean> datas, boolean istop,int itemViewId) {
        super(context, datas, itemViewId);
        mDatas = datas;
        mcontext = context;
        this.istop = istop;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses one
     * row's view for a different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void updateData(List<CerBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final CerBean item, final int position) {
        holder.setImageByUrlZS(mcontext, R.id.iv_item_cer, item.cerUrl);

    }


}
