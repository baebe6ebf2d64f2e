/*
 * Builds and shows a centered dialog with two text buttons as soon as it is constructed, so the
 * caller only has to create the object. Each button dismisses the dialog and then calls
 * clickNegative. The first button passes "no" and the second passes "yes".
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixmevik.student.R;

public class AddGoodSuccessDialog extends AlertDialog {
    private TextView tvDialogRe;
    private TextView tvDialogCheck;
    /**
     * Holds the dialog built by this instance. The click handlers read it when
     * tapped, so they act on the dialog this instance built.
     */
    private AlertDialog dialog;

    public AddGoodSuccessDialog(Context context, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_successfully_listed, null);
        tvDialogRe = view.findViewById(R.id.tv_dialog_re);
        tvDialogCheck = view.findViewById(R.id.tv_dialog_check);
        // Both buttons call the same clickNegative method, so the listener can tell which one was
        // pressed only by the string.
        tvDialogRe.setOnClickListener(v -> {
            //重新发布
            dialog.dismiss();
            alertDialogBtnClickListener.clickNegative(dialog, "no");
        });
        tvDialogCheck.setOnClickListener(v -> {
            //查看宝贝
            dialog.dismiss();
            alertDialogBtnClickListener.clickNegative(dialog, "yes");
        });
        // The dialog is cancelable and closes on an outside tap. Closing it by back press or by an
        // outside tap calls neither button's handler, so the listener hears nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);//创建Dialog
        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // A transparent window background leaves only the inflated layout visible, centered on the
        // screen.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);


    }

    private void initView() {


    }

    public interface AlertDialogBtnClickListener {


        /**
         * 点击回调
         *
         * @param dialog     dialog实体类
         * @param isYesorNo 点击事件值 根据自己定义
         */
        void clickNegative(AlertDialog dialog, String isYesorNo);
    }
}
