/*
 * Binds TeacherBean rows with the teacher's name, intro text and cover image, which
 * loadCircleBitmap loads into iv_item_course_teacher_img. The displayed count follows mDatas, and
 * a null list shows no rows.
 */
package com.ixmevik.student.mvp.course.adapter;

import android.content.Context;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.TeacherBean;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表 老师列表
 */
public class CourseDetailTeacherAdapter extends BaseRecyclerAdapter<TeacherBean> {
    Context mcontext;

    private List<TeacherBean> mDatas = new ArrayList<>();

    public CourseDetailTeacherAdapter(Context context, List<TeacherBean> datas, int itemViewId) {
        super(context, datas, itemViewId);
        mDatas = datas;
        mcontext = context;
    }


    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Replaces the list reference that getItemCount reads and redraws every row; passing null
     * empties the list.
     */
    public void updateData(List<TeacherBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * All three views are written on every bind, so no value from an earlier teacher survives in a
     * recycled row.
     */
    @Override
    public void convert(final BaseRecyclerHolder holder, final TeacherBean item, final int position) {
        holder.setText(R.id.tv_item_course_teacher_name, item.teacherName);
        holder.setText(R.id.tv_item_course_teacher_intro, item.teacherIntro);
        holder.loadCircleBitmap(mcontext, R.id.iv_item_course_teacher_img, item.cover);


    }

}
