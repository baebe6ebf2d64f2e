/*
 * Works like GoodTagAdapter for GoodTabBean child tabs but leaves the background unchanged:
 * isChecked controls only view_item_tabtext's visibility and the text color. Taps go to the
 * owner's OnIteBtnClickListener. The checked state is only read here, so the beans must be updated
 * and the rows rebound for the highlight to move.
 */
package com.ixmevik.student.mvp.course.adapter;

import android.content.Context;
import android.view.View;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodTabBean;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class GoodTagChildAdapter extends BaseRecyclerAdapter<GoodTabBean> {
    Context mcontext;
    private List<GoodTabBean> mDatas = new ArrayList<>();
    OnIteBtnClickListener monItemBtnClickListener;


    //    构造方法
    public GoodTagChildAdapter(Context context, List<GoodTabBean> datas, int itemViewId, OnIteBtnClickListener onItemBtnClickListener) {
        super(context, datas, itemViewId);
        mDatas = datas;
        this.monItemBtnClickListener = onItemBtnClickListener;
        mcontext = context;
    }


    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void updateData(List<GoodTabBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final GoodTabBean item, final int position) {
        // Forwards the bound bean unchanged; there is no null check, so taps need the listener
        // passed to the constructor.
        holder.getView(R.id.item_tabtext).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                monItemBtnClickListener.clickNegative(item);
            }
        });
        holder.setText(R.id.item_tabtext, item.name);
        // Both branches set the text color and the view_item_tabtext visibility, so a recycled row
        // is fully restyled; unlike the parent tabs, the row background stays as inflated.
        if (item.isChecked()) {
            holder.setTextViewColor(R.id.item_tabtext, mcontext.getResources().getColor(R.color.text_color_111111));
            holder.setVisibility(R.id.view_item_tabtext, View.VISIBLE);

        } else {
            holder.setVisibility(R.id.view_item_tabtext, View.GONE);
            holder.setTextViewColor(R.id.item_tabtext, mcontext.getResources().getColor(R.color.text_color_34373E));
        }
    }


    /**
     * Declared separately from GoodTagAdapter's interface of the same name, so an owner serving
     * both adapters implements two distinct types.
     */
    public interface OnIteBtnClickListener {
        void clickNegative(GoodTabBean bean);
    }

}
