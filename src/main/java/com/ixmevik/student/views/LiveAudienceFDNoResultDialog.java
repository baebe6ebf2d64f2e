/*
 * Tells an audience member they did not win a lucky bag, in a centered dialog built from
 * dialog_user_blessingno_bag. The list button closes it and opens LiveAudienceFDResultListDialog
 * with the bean's winners, while the close icon only dismisses.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevik.student.R;

/**
 * 用户  福袋 没中奖
 */
public class LiveAudienceFDNoResultDialog extends AlertDialog {

    private AlertDialog dialog;
    private TextView mTvFduserList;
    private ImageView mIvDialogDiss;


    public LiveAudienceFDNoResultDialog(Context context, LiveFDUserBean liveFDBean) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_blessingno_bag, null);
        mTvFduserList = view.findViewById(R.id.tv_fduser_list);
        mIvDialogDiss = view.findViewById(R.id.iv_dialog_diss);
        // The builder dialog below replaces this value before any click can happen; the click
        // lambdas read the field when they fire, so they dismiss the shown window.
        dialog = this;

        mTvFduserList.setOnClickListener(view1 -> {
            dialog.dismiss();
            new LiveAudienceFDResultListDialog(context, liveFDBean.winners);

        });

        mIvDialogDiss.setOnClickListener((view12 -> dialog.dismiss()));

        //这里弹窗
        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .create();

        dialog.setCanceledOnTouchOutside(true);
        // show() comes before setContentView so the builder's layout, installed on first show,
        // does not replace the custom view.
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(view);

    }


}
