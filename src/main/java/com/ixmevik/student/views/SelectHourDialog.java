/*
 * Lets the user pick an hours/minutes/seconds duration on three wheels. It accepts the choice only
 * if it is non-zero and below the user's remaining time. Each wheel holds the values 0 to 59 and
 * stores its selection in a field as it moves. Sure combines these fields into seconds and
 * compares the total with remainTime, read once from ProfileManager at construction. A valid
 * choice goes to the listener as three parts before the dialog is dismissed; otherwise a toast is
 * shown and the dialog stays open.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.ixmevik.student.R;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectHourDialog extends AlertDialog {
    private AlertDialog dialog;
    private WheelView mWheelHour;
    private WheelView mWheelMinute;
    private WheelView mWheelSecond;
    private TextView  mTvSelecthourDiss;
    private TextView  mTvSelecthourSure;

    public SelectHourDialog(Context context, AlertDialogBtnClickListener
            alertDialogBtnClickListener) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_selecthour, null);
        initView(inflate);
        // One shared 0..59 list backs all three wheels, so hours are also capped at 59.
        List<Integer> mOptionsItems = new ArrayList<Integer>();
        for (int i = 0; i < 60; i++) {
            mOptionsItems.add(i);
        }
        mWheelHour.setCurrentItem(0);
        mWheelHour.setAdapter(new ArrayWheelAdapter<>(mOptionsItems));
        mWheelHour.setOnItemSelectedListener(
                index -> {
                    // The field changes only on selection; an untouched wheel keeps its initial 0,
                    // matching current item 0.
                    hourTimes = mOptionsItems.get(index);
                }
        );
        mWheelMinute.setCurrentItem(0);
        mWheelMinute.setAdapter(new ArrayWheelAdapter<>(mOptionsItems));
        mWheelMinute.setOnItemSelectedListener(
                index -> {
                    minuteTimes = mOptionsItems.get(index);
                }
        );
        mWheelSecond.setCurrentItem(0);
        mWheelSecond.setAdapter(new ArrayWheelAdapter<>(mOptionsItems));
        mWheelSecond.setOnItemSelectedListener(
                index -> {
                    secondTimes = mOptionsItems.get(index);
                }
        );
        // Read once; a profile change while the dialog is open is not seen by the check on
        // confirm.
        remainTime = ProfileManager.getInstance().getUserInfo().remainTime;
        mTvSelecthourDiss.setOnClickListener(v -> {
            dialog.dismiss();
        });
        mTvSelecthourSure.setOnClickListener(v -> {
            // Total in seconds, e.g. 1 h 2 min 3 s gives (1*60+2)*60+3 = 3723; the largest choice,
            // 59/59/59, gives 215999, well within int range.
            Times = ((hourTimes*60+minuteTimes)*60)+secondTimes;
            // All wheels at zero gives 0, which is rejected with no callback.
            if(Times<1){
                ToastUtil.makeText(context, "请选择正确时间");
                return;
            }
            // Strict comparison against the seconds total: with remainTime 3723 and 1/2/3
            // selected, the equal amount is refused with the insufficient-time toast.
            if(remainTime>Times){
                // The listener gets the three parts, not the total, and runs before the dismiss.
                alertDialogBtnClickListener.selecthour(hourTimes,minuteTimes,secondTimes);
                dialog.dismiss();
            }else{
                ToastUtil.makeText(context, "转让时间不足");
            }
        });
        // Cancelable, so the back key and outside touches close it without any callback.
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();                         ///声明一个AlertDialog对象
        dialog.setCanceledOnTouchOutside(true);                         ///设置点击屏幕外Dialog消失
        dialog.show();                                              ///弹出dialog
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);        ///设置窗体宽度
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(inflate);
    }
    /**
     * Declared after the constructor, but Java runs these initializers before the constructor
     * body, so all start at 0 before any listener can fire.
     */
    int hourTimes=0;
    int minuteTimes=0;
    int secondTimes=0;
    int Times=0;
    long remainTime=0;

    private void initView(View inflate) {
        mWheelHour = inflate.findViewById(R.id.wheel_hour);
        mWheelMinute = inflate.findViewById(R.id.wheel_minute);
        mWheelSecond = inflate.findViewById(R.id.wheel_second);
        mTvSelecthourDiss = inflate.findViewById(R.id.tv_selecthour_diss);
        mTvSelecthourSure = inflate.findViewById(R.id.tv_selecthour_sure);
    }

    public interface AlertDialogBtnClickListener {
        void selecthour(int h,int m,int s);               ///点击确定的事件
    }

}
