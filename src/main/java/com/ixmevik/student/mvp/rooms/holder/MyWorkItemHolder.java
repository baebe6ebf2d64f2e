/*
 * Binds a WorkBean to a homework row that shows its name, its submission window, a status text and
 * either a score panel or a right arrow. The status comes from two flags. draftFlg picks draft or
 * submitted; then a finalised grading (scoreDraftFlg "0") with a non-empty homeworkScore overrides
 * it to completed and swaps the arrow for the score. Row taps go to the click callback with the
 * bound bean.
 */
package com.ixmevik.student.mvp.rooms.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.WorkBean;
import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.mvp.base.BaseViewHolder;
import com.ixmevik.student.utils.NoDoubleClickListener;

public class MyWorkItemHolder extends BaseViewHolder<WorkBean> {

    private TextView tvWorkItemName, tvWorkItemDesc, tvWorkItemCount, tvWorkItemTimestart, tvWorkItemEndtime;
    private RelativeLayout ryWorkItemCount;


    private ImageView rightImg;
    public MyWorkItemHolder(Context context, ViewGroup root, Callback2<View, WorkBean> clickCallback) {
        super(context, inflate(context, R.layout.view_mywork_item, root), clickCallback);
    }

    @Override
    public void initView() {

        rightImg = itemView.findViewById(R.id.img_icon_right);

        tvWorkItemName = itemView.findViewById(R.id.tv_work_item_name);
        tvWorkItemDesc = itemView.findViewById(R.id.tv_work_item_desc);
        tvWorkItemCount = itemView.findViewById(R.id.tv_work_item_count);
        tvWorkItemTimestart = itemView.findViewById(R.id.tv_work_item_timestart);
        tvWorkItemEndtime = itemView.findViewById(R.id.tv_work_item_endtime);

        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (clickCallback != null) {
                    clickCallback.run(v, mData);
                }
            }
        });


        ryWorkItemCount=itemView.findViewById(R.id.ry__work_item_count);

    }

    @Override
    public void initData(WorkBean data) {
        super.initData(data);

        // The score is set before any check, so the text view holds it even when its panel ends up
        // hidden.
        tvWorkItemCount.setText(data.homeworkScore);
        tvWorkItemName.setText(data.homeworkName);
        tvWorkItemTimestart.setText(data.commitStarttime);
        tvWorkItemEndtime.setText(data.commitEndtime);
        if (data.draftFlg.equals("1")){//草稿
            tvWorkItemDesc.setText("未完成");
        }else{
            tvWorkItemDesc.setText("已提交");
        }

        // Example: draftFlg "0", scoreDraftFlg "0" and homeworkScore "95" show "已完成" and the panel
        // with 95. The same bean with an empty score keeps "已提交" and shows the arrow. A null
        // scoreDraftFlg always hides the panel.
        if (data.scoreDraftFlg != null && data.scoreDraftFlg.equals("0")){//已定稿
            if (data.homeworkScore != null && !data.homeworkScore.isEmpty()){//已批改 显示分数
                tvWorkItemDesc.setText("已完成");
                ryWorkItemCount.setVisibility(View.VISIBLE);
                rightImg.setVisibility(View.GONE);
                tvWorkItemCount.setText(data.homeworkScore);
            }else{//已提交 显示未批改
                ryWorkItemCount.setVisibility(View.GONE);
                rightImg.setVisibility(View.VISIBLE);
            }
        }else{
            // Both visibilities are set on every path, so a reused row never keeps the previous
            // bean's panel or arrow.
            ryWorkItemCount.setVisibility(View.GONE);
            rightImg.setVisibility(View.VISIBLE);
        }

    }
}
