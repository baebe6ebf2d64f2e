/*
 * Adapter for CourseBean rows whose convert sets no views, so each row shows its layout exactly as
 * inflated. The row count follows the mDatas field, which updateData replaces before calling
 * notifyDataSetChanged.
 */
package com.ixmevik.student.mvp.course.adapter;

import android.content.Context;

import com.ixmevik.student.beans.CourseBean;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends BaseRecyclerAdapter<CourseBean> {
    Context mcontext;

    private List<CourseBean> mDatas = new ArrayList<>();

    public CourseAdapter(Context context, List<CourseBean> datas, int itemViewId) {
        super(context, datas, itemViewId);
        mDatas = datas;
        mcontext = context;
    }


    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void updateData(List<CourseBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * IDs equal the row index rather than anything in the bean, so a row's ID changes when the
     * list order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final CourseBean item, final int position) {

    }

}
