/*
 * Draws a list of GoodTabBean tabs whose look depends on each bean's isChecked flag, and forwards
 * taps to the owner through OnIteBtnClickListener. The adapter only reads the checked state and
 * never changes it. A tab's highlight therefore moves only when the beans change and the rows are
 * rebound, for example through updateData.
 */
package com.ixmevik.student.mvp.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.GoodTabBean;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class GoodTagAdapter extends BaseRecyclerAdapter<GoodTabBean> {
    Context mcontext;

    private List<GoodTabBean> mDatas = new ArrayList<>();

    OnIteBtnClickListener monItemBtnClickListener;


    //    构造方法
    public GoodTagAdapter(Context context, List<GoodTabBean> datas, int itemViewId, OnIteBtnClickListener onItemBtnClickListener) {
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
        // The click passes the bean captured at bind time; the listener is called without a null
        // check, so it must be set before any tap.
        holder.getView(R.id.item_tabtext).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                monItemBtnClickListener.clickNegative(item);
            }
        });
        holder.setText(R.id.item_tabtext, item.name);
        // A checked tab shows view_item_tabtext, uses text_color_111111 text and a white rv_tab
        // background. An unchecked tab hides view_item_tabtext, uses text_color_34373E text and a
        // #F9FAFB background. Both branches set all three, so a recycled row never keeps another
        // tab's state.
        if (item.isChecked()) {
            holder.setVisibility(R.id.view_item_tabtext, View.VISIBLE);
            holder.setTextViewColor(R.id.item_tabtext, mcontext.getResources().getColor(R.color.text_color_111111));
            holder.getView(R.id.rv_tab).setBackgroundColor(Color.WHITE);
        } else {
            holder.setVisibility(R.id.view_item_tabtext, View.GONE);
            holder.setTextViewColor(R.id.item_tabtext, mcontext.getResources().getColor(R.color.text_color_34373E));
            holder.getView(R.id.rv_tab).setBackgroundColor(Color.parseColor("#F9FAFB"));
        }
    }

    public interface OnIteBtnClickListener {
        void clickNegative(GoodTabBean bean);
    }

}
