/*
 * Offers two share targets in a bottom sheet and reports which one was tapped as a fixed string.
 * The constructor inflates share_dialog and binds both rows in initView. It then creates and shows
 * a separate cancelable AlertDialog and makes its window full-width, wrap-content and transparent
 * before setting the inflated view as content. Each row dismisses the dialog first and then calls
 * the listener with "ShareWx" or "ShareWxquan", so callers have to compare against these exact
 * strings.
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

/**
 * Bottom sheet with two share targets. Only the dialog field is shown, not this instance.
 */
public class ShareDialog extends AlertDialog {
    private AlertDialog dialog;
    private LinearLayout mLyShareWx;
    private LinearLayout mLyShareWxquan;

    public ShareDialog(Context context, AlertDialogBtnClickListener
            alertDialogBtnClickListener) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
        // Must run before the listeners are attached, since it assigns the two row fields.
        initView(inflate);
        mLyShareWx.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // dialog is assigned below, before show(), so it is set by the time a row can be
                // tapped.
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("ShareWx");
            }
        });
        mLyShareWxquan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("ShareWxquan");
            }
        });
        // Back key and outside touches close the sheet without sending any type to the listener.
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();                         ///声明一个AlertDialog对象
        dialog.setCanceledOnTouchOutside(true);                         ///设置点击屏幕外Dialog消失
        dialog.show();                                              ///弹出dialog
        // Parameters are read from the shown dialog's window and applied to the dialog that
        // is shown.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);        ///设置窗体宽度
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Gravity stays BOTTOM, matching the layout parameters above, so the sheet sits at the
        // screen's lower edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(inflate);
    }

    private void initView(View inflate) {
        mLyShareWx = inflate.findViewById(R.id.ly_share_wx);
        mLyShareWxquan = inflate.findViewById(R.id.ly_share_wxquan);
    }

    public interface AlertDialogBtnClickListener {
        void clickNegative(String type);               ///点击的事件
    }

}
