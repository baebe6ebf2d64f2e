/*
 * Lets the user pick a duration to give to another user, then hands off to ChangeHourUserDialog
 * for confirmation. Tapping the duration text opens SelectHourDialog, whose hours, minutes and
 * seconds are stored as a total in seconds in Times and shown as text. Confirm goes on only when
 * Times is above zero: it passes the seconds and the target ClassUserBean on and closes this
 * dialog. The AlertDialog built at the end of the constructor is the window that appears.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.ClassUserBean;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.DateUtils;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.ToastUtil;

public class ChangeHourDialog extends AlertDialog{
    private AlertDialog dialog;
    private TextView mTvChangehour;
    private TextView mTxtTime;
    private Button mBtnNeg;
    private ImageView mImgLine;
    private Button mBtnPos;
    String TAG = "LiveAudienceCJDialog";
    /**
     * Chosen duration in seconds; it stays 0 until a time is picked, which blocks the confirm
     * button.
     */
    int Times=0;
    Context mcontent;

    public ChangeHourDialog(Context context,ClassUserBean classUserBean) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.change_hourtime_dialog, null);
        mTvChangehour = view.findViewById(R.id.tv_changehour);
        mTxtTime = view.findViewById(R.id.txt_time);
        mBtnNeg = view.findViewById(R.id.btn_neg);
        mImgLine = view.findViewById(R.id.img_line);
        mBtnPos = view.findViewById(R.id.btn_pos);
        mcontent=context;

        mBtnNeg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });

        mBtnPos.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A total of zero, from nothing picked yet or from 00:00:00, shows a toast and
                // keeps this dialog open.
                if (Times>0){
                    new ChangeHourUserDialog(mcontent,Times,classUserBean);
                    dialog.dismiss();
                }else {
                    ToastUtil.makeText(context,"请选择正确时间");
                }
                }
        });

        // Shows the current user's remaining transferable time from the stored profile, formatted
        // by DateUtils.GetMinuteTimes.
        mTxtTime.setText("可转赠时长："+DateUtils.GetMinuteTimes(ProfileManager.getInstance().getUserInfo().remainTime));

        mTvChangehour.setOnClickListener(v->{
            new SelectHourDialog(mcontent, (hourTimes, minuteTimes, secondTimes) -> {
                    // Converts the picked parts to seconds, e.g. 1 h 30 min 15 s gives 3600 + 1800
                    // + 15 = 5415.
                    Times=hourTimes*60*60+minuteTimes*60+secondTimes;
                    mTvChangehour.setText(DateUtils.getTimeText(hourTimes)+":"+DateUtils.getTimeText(minuteTimes)+":"+DateUtils.getTimeText(secondTimes));
            });


        });

        dialog = new Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity=Gravity.CENTER;
        wl.width= ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height=ViewGroup.LayoutParams.MATCH_PARENT;
        // Centered full-size window with 38 px of side padding on the decor view, leaving a margin
        // at left and right.
        dialog.getWindow().getDecorView().setPadding(38, 0, 38, 0);
        dialog.getWindow().setAttributes(wl);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black_30);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(view);
    }



}
