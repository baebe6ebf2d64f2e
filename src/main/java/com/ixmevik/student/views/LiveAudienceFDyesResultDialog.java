/*
 * Shows a centered popup with the first winner's goods name and a link that swaps this popup for
 * LiveAudienceFDResultListDialog over the same winners list. As with the other popups here, the
 * constructor shows a separately built AlertDialog right away; the close icon, back and outside
 * taps only dismiss it.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevik.student.R;

public class LiveAudienceFDyesResultDialog extends AlertDialog {
    private AlertDialog dialog;

    private TextView mTvGbName;
    private TextView mTvFduserList;
    private ImageView mIvDialogDiss;


    /**
     * liveFDBean.winners must hold at least one entry, since element 0 is read for the title.
     */
    public LiveAudienceFDyesResultDialog(Context context, LiveFDUserBean  liveFDBean){
        super(context);
        View view =  LayoutInflater.from(context).inflate(R.layout.dialog_user_blessingyes_bag,null);
        initView(view);
        // This assignment is overwritten below before any click can happen.
        dialog= this;
        mTvGbName.setText(liveFDBean.winners.get(0).goodsName);
        // The lambdas read the field at click time, so they dismiss the builder dialog
        // assigned below, not this instance.
        mTvFduserList.setOnClickListener(v -> {
            dialog.dismiss();
            // The list dialog shows itself from its constructor, so creating it is enough; it
            // receives the same list object.
            new LiveAudienceFDResultListDialog(context,liveFDBean.winners);
        });
        mIvDialogDiss.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog  = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(view);
    }

    /**
     * Looks up the three views. This must run before any of those fields is used, which is why the
     * constructor calls it first.
     */
    private void initView(View view) {
        mTvGbName = view.findViewById(R.id.tv_gb_name);
        mTvFduserList = view.findViewById(R.id.tv_fduser_list);
        mIvDialogDiss = view.findViewById(R.id.iv_dialog_diss);
    }
}
