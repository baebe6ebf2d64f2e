/*
 * Collects a free-text report reason and hands it to AlertDialogBtnClickListener. The constructor
 * inflates dialog_report and wires the confirm and cancel buttons. It then creates and shows a
 * separate AlertDialog, sizes that dialog's window and sets the inflated view as its content.
 * Confirm rejects empty input with a toast and keeps the dialog open; a non-empty reason dismisses
 * the dialog and is passed on. Cancel only dismisses, with no callback.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmevik.student.R;

public class ReportDialog extends AlertDialog {
    private AlertDialog dialog;
    private TextView mTvConfirm;
    private EditText mEtMessage;
    private TextView mTvCancel;
    Intent intent;

    public ReportDialog(Context context, AlertDialogBtnClickListener
            alertDialogBtnClickListener) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_report 		, null);
        mTvConfirm = inflate.findViewById(R.id.tv_confirm);
        mEtMessage = inflate.findViewById(R.id.edit_report);
        mTvCancel = inflate.findViewById(R.id.tv_cancel);
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true only for zero length, so a reason made only of spaces,
                // such as " ", still reaches the listener.
                if(TextUtils.isEmpty(mEtMessage.getText().toString())){
                    ToastUtils.showLong("请输入举报理由");
                }else{
                    // Dismissed before the callback, so the listener runs with the dialog already
                    // closed.
                    dialog.dismiss();
                    alertDialogBtnClickListener.clickNegative(mEtMessage.getText().toString());
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener call on cancel; the caller cannot tell a cancel from the dialog
                // never being used.
                dialog.dismiss();
            }
        });
        dialog = new AlertDialog.Builder(context).setCancelable(false).create();                         ///声明一个AlertDialog对象
        // An outside touch also closes the dialog without any callback.
        dialog.setCanceledOnTouchOutside(true);                         ///设置点击屏幕外Dialog消失
        dialog.show();                                              ///弹出dialog
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // WRAP_CONTENT height lets the sheet take the layout's height instead of filling the
        // screen.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);        ///设置窗体宽度
        dialog.getWindow().setBackgroundDrawableResource(R.color.trtcliveroom_transparent);
        // Applied after setAttributes, so the final gravity is CENTER rather than BOTTOM.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(inflate);
    }

    public interface AlertDialogBtnClickListener {
        void clickNegative(String str);               ///点击确定的事件
    }

}
