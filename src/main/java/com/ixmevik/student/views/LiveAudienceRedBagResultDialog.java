/*
 * Shows a centered popup with one of two result sections. When success is true it shows the win
 * section with the amount taken from LiveRedBagBean; otherwise it shows the no-win section. All
 * three closing controls, as well as back and outside taps, only dismiss the popup, and nothing is
 * reported back to the caller. The constructor shows a separately built AlertDialog immediately.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.views.bean.LiveRedBagBean;

public class LiveAudienceRedBagResultDialog extends AlertDialog {
    private AlertDialog dialog;

    private LinearLayout mTvRedbagNo;
    private TextView mTvRedbagNonext;
    private LinearLayout mTvRedbagYes;
    private TextView mTvRedbagPrice;
    private TextView mTvRedbagNext;
    private ImageView mIvDialogDiss;

    /**
     * liveRedBagBean is read only when success is true, so the failure path does not touch it.
     */
    public LiveAudienceRedBagResultDialog(Context context, LiveRedBagBean liveRedBagBean, boolean success){
        super(context);
        View view =  LayoutInflater.from(context).inflate(R.layout.live_audience_redbag_dialog,null);

        mTvRedbagNo = view.findViewById(R.id.tv_redbag_no);
        mTvRedbagNonext = view.findViewById(R.id.tv_redbag_nonext);
        mTvRedbagYes = view.findViewById(R.id.tv_redbag_yes);
        mTvRedbagPrice = view.findViewById(R.id.tv_redbag_price);
        mTvRedbagNext = view.findViewById(R.id.tv_redbag_next);
        mIvDialogDiss = view.findViewById(R.id.iv_dialog_diss);

        // This is overwritten below before any click can fire, so the listeners dismiss the
        // builder dialog rather than this instance.
        dialog  = this;

        // Exactly one section is visible. With success true, for example, tv_redbag_no is hidden
        // and tv_redbag_yes is shown with money as its price text.
        if (success){
            mTvRedbagNo.setVisibility(View.GONE);
            mTvRedbagYes.setVisibility(View.VISIBLE);
            mTvRedbagPrice.setText(liveRedBagBean.money);
        }else {
            mTvRedbagNo.setVisibility(View.VISIBLE);
            mTvRedbagYes.setVisibility(View.GONE);
        }

        // The no-win and win sections each carry their own next control, so either outcome offers
        // a way to close.
        mTvRedbagNonext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();

            }
        });

        mTvRedbagNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });

        mIvDialogDiss.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });



        dialog  = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Attributes are read after show(), once the window exists.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The content is installed after show(), replacing the built dialog's own layout.
        dialog.setContentView(view);
    }
}
