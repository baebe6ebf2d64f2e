/*
 * Renders CourseBean cards in one of two modes, chosen by istop at construction. When istop is
 * true, the type tag shows the course-type label, and the action label is set only for present
 * type "1". Otherwise the tag shows the course's progress state and the action label reflects
 * watchType. In both modes a tap opens CourseDetailActivity with the bean, and the time range,
 * name and description are filled last.
 */
package com.ixmevik.student.mvp.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.CourseBean;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.mvp.course.CourseDetailActivity;
import com.ixmevik.student.utils.DateUtils;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表
 */
public class CourseListAdapter extends BaseRecyclerAdapter<CourseBean> {
    Context mcontext;

    private List<CourseBean> mDatas = new ArrayList<>();
    /**
     * Fixed for the adapter's lifetime; no setter exists, so switching modes means building a new
     * adapter.
     */
    boolean istop;

    public CourseListAdapter(Context context, List<CourseBean> datas, boolean istop, int itemViewId) {
        super(context, datas, itemViewId);
        mDatas = datas;
        this.istop = istop;
        mcontext = context;
    }

    /**
     * Each position is its own view type, so a card's view is only reused for that same position.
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
        holder.setImageByUrls(mcontext, R.id.iv_item_course_pic, item.pic);
        // Top mode maps courseType "0", "1" and "2" to the recorded, live and in-person labels;
        // any other value leaves the tag text unchanged.
        if (istop) {
            if (item.courseType.equals("0")){
                holder.setText(R.id.tv_item_course_presentType,"录播课");
            }
            if (item.courseType.equals("1")){
                holder.setText(R.id.tv_item_course_presentType,"直播课");
            }
            if (item.courseType.equals("2")){
                holder.setText(R.id.tv_item_course_presentType,"面授课");
            }
            // Only present type "1" changes the action view, to "study now" in white on
            // bg_radius_13_e83b3a; other values keep the layout's default text and style.
            if (item.presentType.equals("1")) {
                holder.setText(R.id.tv_item_course_next,"立即学习");
                holder.setTextViewColor(R.id.tv_item_course_next, mcontext.getResources().getColor(R.color.white));
                holder.getView(R.id.tv_item_course_next).setBackground(mcontext.getResources().getDrawable(R.drawable.bg_radius_13_e83b3a));
            }
            // The tag styling is applied after the label checks, for every top-mode card whatever
            // its course type.
            holder.getView(R.id.tv_item_course_presentType).setBackground(mcontext.getResources().getDrawable(R.drawable.bg_radius_4_e0b990));
            holder.setTextViewColor(R.id.tv_item_course_presentType, mcontext.getResources().getColor(R.color.white));

        } else {
            // List mode restyles the same tag view, forces it visible, then labels it by
            // presentType: "0" not started, "1" in progress, "2" finished.
            holder.setTextViewColor(R.id.tv_item_course_presentType, mcontext.getResources().getColor(R.color.color_E0B990));
            holder.getView(R.id.tv_item_course_presentType).setBackground(mcontext.getResources().getDrawable(R.drawable.bg_radius_4_e0b990_1));
            holder.getView(R.id.tv_item_course_presentType).setVisibility(View.VISIBLE);
            if (item.presentType.equals("0")) {
                holder.setText(R.id.tv_item_course_presentType, "未开课");
            } else if (item.presentType.equals("1")) {
                holder.setText(R.id.tv_item_course_presentType, "进行中");
            } else if (item.presentType.equals("2")) {
                holder.setText(R.id.tv_item_course_presentType, "已结课");
            }
            // watchType picks the action label and style: "0" studying and "1" studied, both in
            // white, and "2" not studied in grey on the outlined drawable. For example, watchType
            // "1" gives "studied" on bg_radius_13_9c9c9.
            if (item.watchType.equals("0")){
                holder.setText(R.id.tv_item_course_next,"学习中");
                holder.setTextViewColor(R.id.tv_item_course_next,mcontext.getResources().getColor(R.color.white));
                holder.getView(R.id.tv_item_course_next).setBackground(mcontext.getResources().getDrawable(R.drawable.bg_radius_13_e83b3a));
            }else if (item.watchType.equals("1")){
                holder.setText(R.id.tv_item_course_next,"已学习");
                holder.setTextViewColor(R.id.tv_item_course_next,mcontext.getResources().getColor(R.color.white));
                holder.getView(R.id.tv_item_course_next).setBackground(mcontext.getResources().getDrawable(R.drawable.bg_radius_13_9c9c9));
            }else if (item.watchType.equals("2")){
                holder.setText(R.id.tv_item_course_next,"未学习");
                holder.setTextViewColor(R.id.tv_item_course_next,mcontext.getResources().getColor(R.color.color_9C9C9C));
                holder.getView(R.id.tv_item_course_next).setBackground(mcontext.getResources().getDrawable(R.drawable.bg_radius_13_9c9c9_1));
            }

        }
        // The card opens the detail screen; putExtra with a CourseBean requires the bean to be
        // Serializable or Parcelable.
        holder.getView(R.id.ly_item_course).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent mIntent = new Intent(mcontext, CourseDetailActivity.class);
                mIntent.putExtra("COURSEBEAN", item);
                mcontext.startActivity(mIntent);

            }
        });
        // Start and end each pass through DateUtils.Timechange and are joined with a spaced dash,
        // giving "A  -  B".
        holder.setText(R.id.tv_item_course_time, DateUtils.Timechange(item.startTime) +"  -  " + DateUtils.Timechange(item.endTime));
        holder.setText(R.id.tv_item_course_names, item.names);
        holder.setText(R.id.tv_item_course_descs, item.descs);

    }

}
