/*
 * Renders course-table rows as a vertical timeline in one of two modes, chosen by istop. In top
 * mode each row names its first teacher in a text view and hides the teacher strip; the first row
 * is highlighted and later rows are greyed. Otherwise each row gets its own horizontal
 * CourseTableTeacherAdapter and takes its status from presentType. Both modes open
 * CourseDetailActivity on tap and finish by filling the name, the remark and the course-type
 * label.
 */
package com.ixmevik.student.mvp.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.CourseBean;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.mvp.course.CourseDetailActivity;
import com.ixmevik.student.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表
 */
public class CourseTableAdapter extends BaseRecyclerAdapter<CourseBean> {
    Context mcontext;
    /**
     * Reassigned on every list-mode bind, so it always refers to the teacher adapter of the most
     * recently bound row.
     */
    CourseTableTeacherAdapter courseDetailTeacherAdapter;

    private List<CourseBean> mDatas = new ArrayList<>();
    boolean istop;

    public CourseTableAdapter(Context context, List<CourseBean> datas, boolean istop, int itemViewId) {
        super(context, datas, itemViewId);
        mDatas = datas;
        mcontext = context;
        this.istop = istop;
    }

    /**
     * One view type per position keeps each row's view tied to a single position, so per-position
     * timeline styling is not reused for another row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void updateData(List<CourseBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final CourseBean item, final int position) {
        holder.setText(R.id.item_course_times, DateUtils.Timechange(item.startTime) + " - " + DateUtils.Timechange(item.endTime));
        if (istop) {
            holder.getView(R.id.view_top_line).setVisibility(View.GONE);
            holder.getView(R.id.item_course_top_teacher).setVisibility(View.VISIBLE);
            // Only the first teacher is named; a null or empty teacherList leaves the text view's
            // previous content.
            if (item.teacherList != null && item.teacherList.size() > 0) {
                holder.setText(R.id.item_course_top_teacher, item.teacherList.get(0).teacherName);
            }
            holder.setTextViewColor(R.id.item_course_times, mcontext.getResources().getColor(R.color.text_color_191919));
            holder.getView(R.id.item_course_presentType).setVisibility(View.GONE);
            holder.getView(R.id.rv_item_course_table_teacher).setVisibility(View.GONE);

            // The first row keeps item_line1 INVISIBLE rather than GONE, so its space is held, and
            // shows item_img1 in place of item_radius with dark time text. Every later row uses
            // item_radius, a visible line and grey time text.
            if (position == 0) {
                holder.getView(R.id.item_line1).setVisibility(View.INVISIBLE);
                holder.getView(R.id.item_img1).setVisibility(View.VISIBLE);
                holder.getView(R.id.item_radius).setVisibility(View.GONE);
                holder.setTextViewColor(R.id.item_course_times, mcontext.getResources().getColor(R.color.text_color_191919));

            } else {
                holder.getView(R.id.item_img1).setVisibility(View.GONE);
                holder.getView(R.id.item_radius).setVisibility(View.VISIBLE);
                holder.getView(R.id.item_line1).setVisibility(View.VISIBLE);
                holder.setTextViewColor(R.id.item_course_times, mcontext.getResources().getColor(R.color.text_color_999999));
            }
        } else {
            // A new horizontal layout manager and teacher adapter are created on each bind,
            // because each course has its own teacher list. A null teacherList shows no teachers,
            // because of the null check in that adapter's getItemCount.
            LinearLayoutManager mLinearLayoutManager2 = new LinearLayoutManager(mcontext);
            mLinearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((RecyclerView) holder.getView(R.id.rv_item_course_table_teacher)).setLayoutManager(mLinearLayoutManager2);
            courseDetailTeacherAdapter = new CourseTableTeacherAdapter(mcontext, item.teacherList, R.layout.item_course_teacher);
            ((RecyclerView) holder.getView(R.id.rv_item_course_table_teacher)).setAdapter(courseDetailTeacherAdapter);
            // The hidden line keeps its space (INVISIBLE), so the first row lays out the same way
            // as the others.
            if (position == 0) {
                holder.getView(R.id.item_line1).setVisibility(View.INVISIBLE);
            }else {
                holder.getView(R.id.item_line1).setVisibility(View.VISIBLE);
            }
            holder.getView(R.id.item_img1).setVisibility(View.GONE);
            holder.getView(R.id.view_top_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.item_course_top_teacher).setVisibility(View.GONE);
            // presentType sets the status. "2" greys the time and shows the finished tag. "1"
            // shows item_img1 again (it was hidden just above) in place of item_radius. Any other
            // value darkens the time and hides the tag.
            if (item.presentType.equals("2")) {
                holder.setTextViewColor(R.id.item_course_times, mcontext.getResources().getColor(R.color.text_color_999999));
                holder.setText(R.id.item_course_presentType, "已结课");
                holder.getView(R.id.item_course_presentType).setVisibility(View.VISIBLE);
            } else if (item.presentType.equals("1")) {
                holder.getView(R.id.item_img1).setVisibility(View.VISIBLE);
                holder.getView(R.id.item_radius).setVisibility(View.GONE);

            } else {
                holder.setTextViewColor(R.id.item_course_times, mcontext.getResources().getColor(R.color.text_color_191919));
                holder.getView(R.id.item_course_presentType).setVisibility(View.GONE);
            }
            holder.getView(R.id.rv_item_course_table_teacher).setVisibility(View.VISIBLE);

        }

        // A plain OnClickListener opens the detail screen with the bean under "COURSEBEAN", the
        // same key that CourseListAdapter uses.
        holder.getView(R.id.item_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mcontext, CourseDetailActivity.class);
                mIntent.putExtra("COURSEBEAN", item);
                mcontext.startActivity(mIntent);

            }
        });

        // These fields are shared by both modes; the description view reads the bean's remark
        // field.
        holder.setText(R.id.item_course_name, item.names);
        holder.setText(R.id.item_course_descs, item.remark);
        // courseType "0", "1" and "2" give the recorded, live and in-person labels; the three ifs
        // are independent, so an unmatched value leaves the label unchanged.
        if(item.courseType.equals("0")){
            holder.setText(R.id.tv_item_course_courseType,"录播课");
        }
        if(item.courseType.equals("1")){
            holder.setText(R.id.tv_item_course_courseType,"直播课");
        }
        if(item.courseType.equals("2")){
            holder.setText(R.id.tv_item_course_courseType,"面授课");
        }
    }

}
