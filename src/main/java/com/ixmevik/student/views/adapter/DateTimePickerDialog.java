/*
 * Builds and shows a bottom sheet that offers four durations in a two-column grid, lets the user
 * pick exactly one, and reports the pick through AlertDialogBtnClickListener. Tapping a grid entry
 * goes through the adapter callback. That callback rewrites the check flags in TimeList and the
 * choseTime/chooseMinute pair, then schedules a refresh. The add button forwards straight to
 * addTime. Confirming closes the shown dialog and passes the chosen label on only when TIME, read
 * as seconds, covers the chosen minutes.
 */
package com.ixmevik.student.views.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.student.R;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.ToastUtil;
import com.ixmevik.student.views.bean.DialogTimeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-anchored picker for a live duration. The window that appears is the separate
 * dialog built in the constructor, not this instance.
 */
public class DateTimePickerDialog extends AlertDialog {
     private RecyclerView livetimeDilaogRy;
     private TextView livetimeDilaogAddtime;
     private TextView livetimeDilaogSure;
     /**
      * This field belongs to each picker, so the confirm click dismisses the dialog this picker
      * built.
      */
     private AlertDialog dialog;
     /**
      * Handed to DialogTimeAdapter at construction; the selection callback reads labels and
      * minutes from these beans and flips their check flags by position.
      */
     List<DialogTimeBean> TimeList = new ArrayList<>();
     DialogTimeAdapter adapter;
     /**
      * These defaults match the first entry, the only one created checked, so confirming without
      * tapping anything reports "30分钟" and tests against 30 minutes.
      */
     String choseTime = "30分钟";
     int chooseMinute = 30;
    @SuppressLint("NewApi")
    public DateTimePickerDialog(final Context context, final String TIME,
                                final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.timeset_live_dialog, null);
        livetimeDilaogRy = (RecyclerView)view. findViewById(R.id.livetime_dilaog_ry);
        livetimeDilaogAddtime =(TextView) view. findViewById(R.id.livetime_dilaog_addtime);
        livetimeDilaogSure = (TextView)view. findViewById(R.id.livetime_dilaog_sure);

        DialogTimeBean dialogTimeBean = new DialogTimeBean();
        dialogTimeBean.setTime("30分钟");
        dialogTimeBean.setMinute(30);
        dialogTimeBean.setIscheck(true);
        TimeList.add(dialogTimeBean);

        DialogTimeBean dialogTimeBean1 = new DialogTimeBean();
        dialogTimeBean1.setTime("60分钟");
        dialogTimeBean1.setMinute(60);
        TimeList.add(dialogTimeBean1);

        DialogTimeBean dialogTimeBean2 = new DialogTimeBean();
        dialogTimeBean2.setTime("90分钟");
        dialogTimeBean2.setMinute(90);
        TimeList.add(dialogTimeBean2);

        DialogTimeBean dialogTimeBean3 = new DialogTimeBean();
        dialogTimeBean3.setTime("120分钟");
        dialogTimeBean3.setMinute(120);
        TimeList.add(dialogTimeBean3);

        adapter =new DialogTimeAdapter(context,TimeList);
        // Two columns over four entries lay them out as a 2x2 grid.
        livetimeDilaogRy.setLayoutManager(new GridLayoutManager(context,2));
        livetimeDilaogRy.setAdapter(adapter);

        livetimeDilaogAddtime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogBtnClickListener.addTime();
                    }
                });
        adapter.setCallBack(new DialogTimeAdapter.allCheck() {
            @Override
            public void OnCheckListener(boolean isChecked, int position) {
                // Clearing every flag before checking the tapped entry keeps at most one entry
                // checked; the isChecked argument is not consulted, so tapping the current choice
                // simply re-selects it.
                for (int i=0;i<TimeList.size();i++){
                    TimeList.get(i).setIscheck(false);
                }
                choseTime = TimeList.get(position).getTime();
                chooseMinute = TimeList.get(position).getMinute();
                TimeList.get(position).setIscheck(true);
                UpdateRecyclerView();
            }

        });

        livetimeDilaogSure.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
              // The shown dialog is dismissed before the time check, so it closes even when the
              // toast reports too little time.
              dialog.dismiss();
                // TIME must parse as a long or parseLong throws; integer division drops partial
                // minutes, e.g. "5399" gives 89, which fails against 90 but passes 60. On success
                // the listener receives this picker instance, not the shown dialog.
                if (Long.parseLong(TIME)/60>=chooseMinute)
                    alertDialogBtnClickListener.clickNegative(DateTimePickerDialog.this,choseTime);
                else {
                    ToastUtil.makeText(context, "剩余时间不足");
                }

            }
        });

        // Created empty; the inflated view is attached only after show() and the window
        // adjustments below.
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.show();
        // These attributes are read from the shown dialog's window and then applied to the shown
        // dialog's window.
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置 Dialog 内部元素的 padding 为 0
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        dialog.getWindow().setAttributes(layoutParams);

        // A transparent window background leaves only the inflated layout's own background visible
        // along the bottom edge.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
    }
    /**
     * new Handler() binds to the calling thread's Looper, so notifyDataSetChanged runs on a later
     * turn of that loop, after the adapter's check callback has returned rather than inside it.
     */
    private void UpdateRecyclerView(){
        //更新RecyclerView
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
            }
        };
        handler.post(r);

    }

    public interface AlertDialogBtnClickListener {
        void clickNegative(AlertDialog dialog, String time);//确认所选时长
        void addTime();//点击增加时长
    }
}
