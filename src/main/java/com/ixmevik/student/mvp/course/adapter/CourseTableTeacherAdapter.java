/*
 * Binds TeacherBean rows inside a course-table row's horizontal strip, showing the name, the label
 * and the cover through loadCircleBitmap. CourseTableAdapter creates one instance for each course
 * row it binds.
 */
package com.ixmevik.student.mvp.course.adapter;

import android.content.Context;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.TeacherBean;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class CourseTableTeacherAdapter extends BaseRecyclerAdapter<TeacherBean> {
    Context mcontext;

    private List<TeacherBean> mDatas = new ArrayList<>();

    public CourseTableTeacherAdapter(Context context, List<TeacherBean> datas, int itemViewId) {
        super(context, datas, itemViewId);
        mDatas = datas;
        mcontext = context;
    }


    /**
     * A null teacher list yields zero items, so a course without a teacherList renders an empty
     * strip.
     */
    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void updateData(List<TeacherBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return  position;
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final TeacherBean item, final int position) {
        // The description view shows the teacher's label field, whereas CourseDetailTeacherAdapter
        // shows teacherIntro.
        holder.setText(R.id.tv_item_course_teacher_name,item.teacherName);
        holder.setText(R.id.tv_item_course_teacher_desc,item.label);
        holder.loadCircleBitmap(mcontext, R.id.iv_item_course_teacher_img, item.cover);


    }

}
