/*
 * Shows a bottom-docked menu with two rows and reports which one was tapped. Each row dismisses
 * the built dialog and then passes a fixed key to the listener: "report" for one row, "dd" for the
 * other. The constructor wires both rows with NoDoubleClickListener, then creates and shows the
 * dialog, sizes its window to full width at the bottom, and finally sets the inflated view as its
 * content.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixmevik.student.R;
import com.ixmevik.student.utils.NoDoubleClickListener;

public class LiveTopMoreAudienceDialog extends AlertDialog {
    /**
     * Held per instance, so every instance's clicks dismiss its own dialog.
     */
    private AlertDialog dialog;
    private LinearLayout lyMoreReport, mLyMoreDd;


    public interface AlertDialogBtnClickListener {
        void clickNegative(String s);
    }

    public LiveTopMoreAudienceDialog(Context context, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_audience_top_more_dialog, null);
        lyMoreReport = view.findViewById(R.id.ly_more_report);
        mLyMoreDd = view.findViewById(R.id.ly_more_dd);
        // Dismissal comes first, so the listener always runs with the menu already closed.
        lyMoreReport.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("report");
            }
        });
        mLyMoreDd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("dd");
            }
        });

        AlertDialog.Builder payDialog = new AlertDialog.Builder(context);
        // Back and outside touches close the menu without calling the listener.
        payDialog.setCancelable(true);
        dialog = payDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The attributes are read from the shown dialog's window, changed and written back.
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

    private void initView() {

    }

}
