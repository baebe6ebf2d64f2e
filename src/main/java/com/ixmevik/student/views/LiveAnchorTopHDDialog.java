/*
 * Shows a full-width sheet pinned to the bottom of the screen with two tappable rows, and reports
 * which row was tapped. The constructor inflates the layout and wires both rows. It then builds
 * and shows a separate inner AlertDialog that actually carries the sheet; this code does not show
 * the outer instance created by super(context). Each tap first dismisses that inner dialog and
 * then passes a fixed code string to the caller's listener.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixmevik.student.R;
import com.ixmevik.student.utils.NoDoubleClickListener;

//互动弹窗
public class LiveAnchorTopHDDialog extends AlertDialog {
    /**
     * Held per instance; the click handler dismisses the dialog this instance built.
     */
    private AlertDialog dialog;
    private LinearLayout mLyHdAi;
    private LinearLayout mLyHdTp;

    /**
     * All the work happens here: creating an instance displays the sheet at once, so callers do
     * not call show().
     */
    public LiveAnchorTopHDDialog(@NonNull  Context context , AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.live_anchor_top_doing_dialog, null);
        mLyHdAi = inflate.findViewById(R.id.ly_hd_ai);
        mLyHdTp = inflate.findViewById(R.id.ly_hd_tp);

        mLyHdAi.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The field is assigned further down, before show(), so it is set by the time a
                // row can be tapped.
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("AI");
            }
        });
        mLyHdTp.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("TP");
            }
        });

        //创建弹窗
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        //必须先show再设置，要不然控制不了高度
        dialog.show();
        //控制弹窗的位置
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        // These attributes are read from the shown dialog's window and applied to the shown dialog's
        // window below.
        mParams.gravity = Gravity.BOTTOM;
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.height =  ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(mParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The content is attached last, after the window has been shown and its attributes
        // applied, so the inflated rows fill the sheet.
        dialog.setContentView(inflate);
    }

    /**
     * Receives "AI" or "TP" depending on which row was tapped; the sheet is already dismissed when
     * it runs.
     */
    public interface AlertDialogBtnClickListener {
        void clickNegative(String desStr);
    }
}
