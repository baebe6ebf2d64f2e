/*
 * Binds one work row in a list. The constructor inflates the shared course item layout, and
 * initView looks up the image, name and date views. Tapping the image opens the course detail
 * screen. initData only defers to the base holder, so no WorkBean field is written into these
 * views here.
 */
package com.ixmevik.student.mvp.course.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.base.BaseViewHolder;
import com.ixmevik.student.mvp.course.CourseDetailActivity;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.views.TopRoundImageView;

public class WorkItemHolder extends BaseViewHolder<WorkBean> {
  private TextView mNameTextView;
  private TextView mDateTextView;
  private TextView mPlayBtn;
  private TopRoundImageView mImgView;

  public WorkItemHolder(Context context, ViewGroup parent,
      Callback2<View, WorkBean> callback2) {
    // The row view is inflated from the course item layout with parent as its container, then
    // handed to the base class together with callback2.
    super(context, inflate(context, R.layout.view_course_item, parent), callback2);
  }

  @Override
  public void initView() {
    mImgView = itemView.findViewById(R.id.id_iv_course_img);
    mNameTextView = itemView.findViewById(R.id.id_tv_course_name);
    mDateTextView = itemView.findViewById(R.id.id_tv_course_date);
    // NoDoubleClickListener delivers the tap through onNoDoubleClick. The Intent carries no extras
    // from the bound WorkBean.
    mImgView.setOnClickListener(new NoDoubleClickListener() {
      @Override
      protected void onNoDoubleClick(View v) {
        Intent intent = new Intent(mContext, CourseDetailActivity.class);
        mContext.startActivity(intent);
      }
    });
  }

  @Override
  public void initData(WorkBean data) {
    super.initData(data);
  }
}
