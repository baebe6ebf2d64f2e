/*
 * Shows a bottom-docked hour and minute picker for the current day and hands the picked moment to
 * the listener as one string. Each wheel's selection listener copies the picked value into
 * hourTimes or minuteTimes. The confirm click reads those two fields to build the date, a space,
 * the hour, the minute and a fixed ":00". The seconds wheel is hidden. The dialog is created and
 * shown, its window is resized, and only then is the inflated view set as its content.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.ixmevik.student.R;
import com.ixmevik.student.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveSelectPushTimeDialog extends AlertDialog {
    private WheelView mWheelHour;
    private WheelView mWheelMinute;
    private WheelView mWheelSecond;
    private TextView mTvSelecthourDiss, mTvSelecthourSure;
    private AlertDialog dialog;
    /**
     * These hold picked values, not wheel indexes; they start at each list's first entry.
     */
    int hourTimes = 0;
    int minuteTimes = 0;

    public interface AlertDialogBtnClickListener {
        void selecthour(String startTime);
    }


    public LiveSelectPushTimeDialog(Context context, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_selecthour, null);
        initView(view);
        List<Integer> mHourItems = new ArrayList<>();
        List<Integer> mOptionsItems = new ArrayList<>();

        // hours start at the current hour
        int nowHour = Integer.parseInt(DateUtils.getNowHourDate());
        // The bound excludes 24: at hour 22 the wheel offers 22 and 23.
        for (int b = nowHour; b < 24; b++) {
            mHourItems.add(b);
        }
        // All 60 minutes are offered for every hour.
        for (int b = 0; b < 60; b++) {
            mOptionsItems.add(b);
        }
        mWheelHour.setCurrentItem(0);
        // Confirming without scrolling gives the current hour and minute 0, for example hour 14
        // and minute 0 when opened at 14:37.
        hourTimes = mHourItems.get(0);
        mWheelHour.setAdapter(new ArrayWheelAdapter<Integer>(mHourItems));
        mWheelHour.setOnItemSelectedListener(index -> {
            // The index points into mHourItems, so at hour 22 index 1 yields 23.
            hourTimes = mHourItems.get(index);
        });
        mWheelMinute.setCurrentItem(0);
        minuteTimes = mOptionsItems.get(0);
        mWheelMinute.setAdapter(new ArrayWheelAdapter<Integer>(mOptionsItems));
        mWheelMinute.setOnItemSelectedListener(index -> {
            minuteTimes = mOptionsItems.get(index);
        });
        mWheelSecond.setVisibility(View.GONE);
        mTvSelecthourDiss.setOnClickListener(view1 -> dialog.dismiss());
        mTvSelecthourSure.setOnClickListener(view1 -> {
            // Closes before reporting, so the listener runs with the picker gone.
            dialog.dismiss();
            // The date part always comes from getNowDateShort, so the string refers to today
            // whatever hour was picked.
            alertDialogBtnClickListener.selecthour(DateUtils.getNowDateShort() + " " + DateUtils.getTimeText(hourTimes) + ":" + DateUtils.getTimeText(minuteTimes) + ":00");

        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
    }

    private void initView(View view) {
        mWheelHour = view.findViewById(R.id.wheel_hour);
        mWheelMinute = view.findViewById(R.id.wheel_minute);
        mWheelSecond = view.findViewById(R.id.wheel_second);
        mTvSelecthourDiss = view.findViewById(R.id.tv_selecthour_diss);
        mTvSelecthourSure = view.findViewById(R.id.tv_selecthour_sure);
    }

}
