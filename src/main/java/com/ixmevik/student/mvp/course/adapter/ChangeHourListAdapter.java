/*
 * Lists ClassUserBean users with their avatar and name. A tap on a row's tv_hour_change view is
 * handed back to the owner through AlertDialogBtnClickListener. The owner supplies the listener at
 * construction, and the adapter keeps no selection state: it only forwards the tapped bean.
 */
package com.ixmevik.student.mvp.course.adapter;

import android.content.Context;
import android.view.View;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.ClassUserBean;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChangeHourListAdapter extends BaseRecyclerAdapter<ClassUserBean> {
    Context mcontext;
    /**
     * Set once by the constructor and called directly from every row's click, so it must be
     * non-null before any row is tapped.
     */
    AlertDialogBtnClickListener malertDialogBtnClickListener;
    private List<ClassUserBean> mDatas = new ArrayList<>();

    public ChangeHourListAdapter(Context context, List<ClassUserBean> datas, int itemViewId, AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context, datas, itemViewId);
        mDatas = datas;
        mcontext = context;
        this.malertDialogBtnClickListener = alertDialogBtnClickListener;
    }


    /**
     * One view type per position, so rows are never recycled across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void updateData(List<ClassUserBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final ClassUserBean item, final int position) {
        holder.loadCircleBitmap(mcontext, R.id.iv_changehour_avater, item.avatar);
        holder.setText(R.id.tv_changehour_name, item.userName);
        // The anonymous listener captures the final item of this bind, so the callback receives
        // exactly the bean shown in this row when it was bound.
        holder.getView(R.id.tv_hour_change).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                malertDialogBtnClickListener.click(item);
            }
        });

    }

    /**
     * Callback implemented by the owner; click receives the ClassUserBean of the tapped row.
     */
    public interface AlertDialogBtnClickListener {
        void click(ClassUserBean bean);
    }

}
