/*
 * Builds a full-screen consent sheet from the dialog_login layout and reports the user's choice
 * through AlertDialogBtnClickListener. All of the work happens during construction. The
 * constructor inflates the view, wires four click handlers, creates and shows a separate
 * AlertDialog, then resizes that dialog's window and installs the inflated view as its content.
 * The two link handlers open PrivacyActivity with an integer extra that tells the links apart. The
 * two buttons dismiss the shown dialog before calling the listener with false or true.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.mvp.login.PrivacyActivity;
import com.ixmevik.student.utils.NoDoubleClickListener;

/**
 * Shows a consent sheet with two document links and dismiss/agree buttons. The instance itself is
 * never shown; the constructor builds and shows a separate AlertDialog held in the dialog field.
 */
public class LoginDialog extends AlertDialog {
    /**
     * Held per instance, so each dialog's buttons dismiss that dialog.
     */
    private AlertDialog dialog;
    private TextView mTvLoginYhxy;
    private TextView mTvLoginYszc;
    private TextView mTvLoginDiss;
    private TextView mTvLoginAgree;
    /**
     * Reused by both link handlers; each click replaces it with a new Intent.
     */
    Intent intent;

    public LoginDialog(Context context, AlertDialogBtnClickListener
            alertDialogBtnClickListener) {
        super(context);
        // Inflated with a null parent because it is later handed to setContentView of the shown
        // dialog rather than attached here.
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_login
                , null);
        mTvLoginYhxy = inflate.findViewById(R.id.tv_login_yhxy);
        mTvLoginYszc = inflate.findViewById(R.id.tv_login_yszc);
        mTvLoginDiss = inflate.findViewById(R.id.tv_login_diss);
        mTvLoginAgree = inflate.findViewById(R.id.tv_login_agree);
        mTvLoginYhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getContext(), PrivacyActivity.class);
                // The extra value tells this link (1) apart from the other one (2), which uses the
                // same key.
                intent.putExtra("user_protocol_privacy", 1);
                // Started from the constructor's context, while the Intent itself is built with
                // the dialog's own context.
                context.startActivity(intent);
            }
        });
        mTvLoginYszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getContext(), PrivacyActivity.class);
                intent.putExtra("user_protocol_privacy", 2);
                context.startActivity(intent);
            }
        });
        mTvLoginDiss.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // dialog is assigned further down the constructor, before the view can receive any
                // click, so it is non-null here.
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative(false);
            }
        });
        mTvLoginAgree.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative(true);
            }
        });
        dialog = new AlertDialog.Builder(context).setCancelable(false).create();                         ///声明一个AlertDialog对象
        // An outside touch closes the dialog without calling the listener, so callers get neither
        // false nor true in that case.
        dialog.setCanceledOnTouchOutside(true);                         ///设置点击屏幕外Dialog消失
        dialog.show();                                              ///弹出dialog
        // These parameters are read from the shown dialog's own window, then applied to the dialog
        // that is shown.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // MATCH_PARENT height makes this sheet fill the screen, unlike the wrap-content sheets in
        // the other dialogs.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);        ///设置窗体宽度
        dialog.getWindow().setBackgroundDrawableResource(R.color.bg_back_color);
        // Runs after setAttributes, so the window's final gravity is CENTER, replacing the BOTTOM
        // set above.
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Content is set after show(), when the window already exists, replacing the builder's
        // empty content with the inflated view.
        dialog.setContentView(inflate);
    }

    public interface AlertDialogBtnClickListener {
        void clickNegative(boolean isaagree);               ///点击的事件，true为同意
    }

}
