/*
 * Shows a bottom sheet with goods details from a LiveFDBean and a minutes:seconds countdown that
 * closes the sheet when it reaches zero. The constructor starts a one-second CountDownTimer
 * through dateDiff before showing the dialog. Each tick with at least one second left goes through
 * setTimeShow into getText, which writes the three time views and dismisses once minutes and
 * seconds are both zero. Every dismissal, whether from the close icon, back, an outside tap or the
 * countdown, runs the dismiss listener, which cancels the shared timer. The hour label always
 * reads "00:" because hours are folded into the minutes.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.utils.ImageLoader;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.views.bean.LiveFDBean;

public class LiveAnchorFDDialog extends AlertDialog {
    /**
     * The dialog built by this instance; the close icon and the countdown dismiss it.
     */
    private AlertDialog dialog;
    private TextView mTvCjDialogTimeHour;
    private TextView mTvCjDialogTimeMinute;
    private TextView mTvCjDialogTimeSecond;
    private ImageView mIvCjDialogImgUrl;
    private TextView mTvCjDialogGoodsName;
    private TextView mTvCjDialogGoodsCount;
    private TextView mTvCjDialogGoodsPrice;
    private TextView mTvCjDialogJoin;
    private ImageView mIvCjDialogDiss;
    private TextView tvCjAddMsg;
    /**
     * Used only by the tick log.
     */
    String TAG = "LiveAudienceCJDialog";
    LiveFDBean mLiveFDBean;
    Context mcontent;
    /**
     * Shared by dateDiff, which creates it, getText, which cancels it at zero, and the dismiss
     * listener.
     */
    CountDownTimer FdCountDownTimer;
    public LiveAnchorFDDialog(Context context,  LiveFDBean liveFDBean, long interval) {
        super(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.live_audience_fd_dialog, null);
        mTvCjDialogTimeHour = view.findViewById(R.id.tv_cj_dialog_time_hour);
        mTvCjDialogTimeMinute = view.findViewById(R.id.tv_cj_dialog_time_minute);
        mTvCjDialogTimeSecond = view.findViewById(R.id.tv_cj_dialog_time_second);
        mIvCjDialogImgUrl = view.findViewById(R.id.iv_cj_dialog_imgUrl);
        mTvCjDialogGoodsName = view.findViewById(R.id.tv_cj_dialog_goodsName);
        mTvCjDialogGoodsCount = view.findViewById(R.id.tv_cj_dialog_goodsCount);
        mTvCjDialogGoodsPrice = view.findViewById(R.id.tv_cj_dialog_goodsPrice);
        mTvCjDialogJoin = view.findViewById(R.id.tv_cj_dialog_join);
        mIvCjDialogDiss = view.findViewById(R.id.iv_cj_dialog_diss);
        tvCjAddMsg = view.findViewById(R.id.tv_cj_add_msg);
        mcontent = context;

        mLiveFDBean = liveFDBean;
        // 25 seconds are taken off the given interval, so 85000 ms gives a 60000 ms countdown. A
        // result of zero or less makes CountDownTimer finish at once without ticking, and the
        // sheet then stays open until closed by hand.
        dateDiff(interval-25*1000);
        mTvCjDialogJoin.setText("福袋进行中");

        mTvCjDialogGoodsName.setText(mLiveFDBean.goodsName);
        mTvCjDialogGoodsCount.setText("共"+mLiveFDBean.goodsCount+"份");
        // Concatenating with an empty string turns the price into text before setText.
        mTvCjDialogGoodsPrice.setText(""+mLiveFDBean.goodsPrice);
        ImageLoader.loadRoundImage(context, mLiveFDBean.imgUrl, mIvCjDialogImgUrl,5);
        mIvCjDialogDiss.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        tvCjAddMsg.setVisibility(View.GONE);

        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        // Stops the ticks once the dialog is gone, so they no longer write to its views.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (null != FdCountDownTimer) {
                    FdCountDownTimer.cancel();
                }
            }
        });

        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //设置位置
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(params);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
    }

    /**
     * Ticks every 1000 ms for the given duration. onFinish only cancels the timer; closing the
     * dialog is left to getText.
     */
    public void dateDiff(long interval) {
        FdCountDownTimer = new CountDownTimer(interval,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick: " + millisUntilFinished);
                // Dropping the last partial second stops a tick such as 900 ms, where 900/1000 is
                // 0, from reaching the display.
                if (millisUntilFinished/1000 >=1) {
                    setTimeShow(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                cancel();
            }
        }.start();

    }

    /**
     * Splits the remaining time into hours, minutes and seconds and shows one second less,
     * borrowing from minutes and then hours. For 60500 ms: 60 s is 1 m 0 s, which becomes 00:59.
     * For 3600000 ms: 1 h 0 m 0 s becomes 0 h 59 m 59 s. Hours are passed on folded into the minutes.
     */
    private void setTimeShow(long last) {
        long hour = 0;
        long minute = 0;
        long second = 0;
        int h = 0;
        int m = 0;
        int s = 0;
        // A value of 1000 ms or less is ignored, so the display keeps its last text.
        if (last > 1000){
            last = last/1000;
            hour = last / (60 * 60);
            // The modulo keeps minutes in 0..59; whole hours are added back to them before display.
            minute = (last / 60) % 60;
            second = last % 60;
            s = (int) (second - 1);
            m = (int)minute;
            h = (int)hour;
            if (s<0){
                s = 59;
                m = (int)minute - 1;
                if (m<0){
                    m=59;
                    h = (int)hour -1;
                }
            }
            // For example, h 1 and m 5 give 65, shown as "65" minutes.
            m += h * 60;
            String mMinutes ="0";
            String mSeconds ="0";
            // Minutes and seconds below 10 get a leading zero, so 7 becomes "07", while 100 or
            // more minutes shows three digits.
            if (m<10){
                mMinutes="0"+m;
            }else {
                mMinutes=""+m;
            }
            if (s<10){
                mSeconds="0"+s;
            }else {
                mSeconds=""+s;
            }
            getText(mMinutes,mSeconds);
        }
    }

    /**
     * Both strings are parsed back to numbers. Because setTimeShow shows one second less, a tick
     * at 1500 ms gives 0 minutes and 0 seconds. That shows 00:00:00, cancels the timer and closes
     * the dialog about one to two seconds before the timer would finish.
     */
    public void getText(String mMinute, String mSecond) {
        if (Integer.parseInt(mMinute)<=0 && Integer.parseInt(mSecond)<=0){
            mTvCjDialogTimeHour.setText("00:");
            mTvCjDialogTimeMinute.setText("00:");
            mTvCjDialogTimeSecond.setText("00");
            if (null!= FdCountDownTimer){
                FdCountDownTimer.cancel();
            }
            dialog.dismiss();
        }else {
            mTvCjDialogTimeHour.setText("00:");
            mTvCjDialogTimeMinute.setText(mMinute+":");
            mTvCjDialogTimeSecond.setText(mSecond);
        }
    }

}
