/*
 * Shows homework entries with a score area, the submission window, the name and a type label.
 * Which score views appear depends on the draftFlg and scoreDraftFlg codes, and homeworkType picks
 * the label text and colours. Tapping the arrow opens WorkOrderActivity with the row's WorkBean.
 * updateData swaps the list that getItemCount reads and redraws.
 */
package com.ixmevik.student.mvp.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.mvp.base.BaseRecyclerAdapter;
import com.ixmevik.student.mvp.base.BaseRecyclerHolder;
import com.ixmevik.student.mvp.course.WorkDetailEditActivity;
import com.ixmevik.student.mvp.course.WorkOrderActivity;
import com.ixmevik.student.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class WorkListAdapter extends BaseRecyclerAdapter<WorkBean> {

    private List<WorkBean> mDatas = new ArrayList();
    Context mcontext;

    public WorkListAdapter(Context context, List<WorkBean> infos, int layoutItemId) {
        super(context, infos, layoutItemId);
        mDatas = infos;
        mcontext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own type, so a row view is never
        // shared between positions.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void updateData(List<WorkBean> data) {
        mDatas = data;
        notifyDataSetChanged();

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final WorkBean item, final int poition) {

        // tv_ypg is hidden first, and only the graded branch below shows it again.
        holder.getView(R.id.tv_ypg).setVisibility(View.GONE);

        //草稿标识 0   1
        if (item.draftFlg.equals("0")) {

            //草稿评审标识 0   1
            if (item.scoreDraftFlg.equals("1")) {
                // Applies when draftFlg is "0" and scoreDraftFlg is "1": only the no-score view is
                // shown. draftFlg and scoreDraftFlg must be non-null, since equals is called on
                // them.
                holder.getView(R.id.work_count_nohomeworkscore).setVisibility(View.VISIBLE);
                holder.getView(R.id.work_count_homeworkscore).setVisibility(View.GONE);
                holder.getView(R.id.work_count_homeworkscore_text).setVisibility(View.GONE);
            } else {
                // Any scoreDraftFlg other than "1" shows tv_ypg, the homeworkScore text and its
                // caption, and hides the no-score view.
                holder.getView(R.id.tv_ypg).setVisibility(View.VISIBLE);
                holder.setText(R.id.work_count_homeworkscore, item.homeworkScore);
                holder.getView(R.id.work_count_nohomeworkscore).setVisibility(View.GONE);
                holder.getView(R.id.work_count_homeworkscore).setVisibility(View.VISIBLE);
                holder.getView(R.id.work_count_homeworkscore_text).setVisibility(View.VISIBLE);
            }
            // The work_count area is shown only for draftFlg "0".
            holder.getView(R.id.work_count).setVisibility(View.VISIBLE);
        } else if (item.draftFlg.equals("1")) {
            // draftFlg "1" hides all four score views. A draftFlg other than "0" or "1" changes
            // none of them, so they stay as the layout defines them.
            holder.getView(R.id.work_count_nohomeworkscore).setVisibility(View.GONE);
            holder.getView(R.id.work_count_homeworkscore).setVisibility(View.GONE);
            holder.getView(R.id.work_count_homeworkscore_text).setVisibility(View.GONE);
            holder.getView(R.id.work_count).setVisibility(View.GONE);
        }
        // For example, a start of "09:00" and an end of "10:00" display as "09:00-10:00". A null
        // field appears as "null" through string concatenation.
        holder.setText(R.id.tv_work_list_committime, item.commitStarttime + "-" + item.commitEndtime);

        holder.setText(R.id.tv_work_list_homeworkName, item.homeworkName);

        // homeworkType "0" gets the practical label in brown on cream, and "1" gets the theory
        // label in red on pink. Null or any other value leaves the label as the layout defines it.
        if (item.homeworkType != null) {
            if (item.homeworkType.equals("0")) {
                holder.setText(R.id.tv_work_list_homeworkType, "实操作业");
                holder.setTextViewColor(R.id.tv_work_list_homeworkType, mcontext.getResources().getColor(R.color.color_B08950));
                holder.getView(R.id.tv_work_list_homeworkType).setBackgroundColor(mcontext.getResources().getColor(R.color.color_FCF9F4));


            } else if (item.homeworkType.equals("1")) {
                holder.setText(R.id.tv_work_list_homeworkType, "理论作业");
                holder.setTextViewColor(R.id.tv_work_list_homeworkType, mcontext.getResources().getColor(R.color.text_color_ED263D));
                holder.getView(R.id.tv_work_list_homeworkType).setBackgroundColor(mcontext.getResources().getColor(R.color.color_FFEBEA));

            }
        }


        holder.getView(R.id.iv_work_list_next).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The WorkBean goes in as an extra under WorkDetailEditActivity.WORKEAN. Because
                // it is passed to putExtra, it must be Serializable or Parcelable.
                Intent intent = new Intent(mcontext, WorkOrderActivity.class);
                intent.putExtra(WorkDetailEditActivity.WORKEAN, item);
                mcontext.startActivity(intent);
            }
        });

    }

}
