/*
 * Asks for a requested duration as text in a centered dialog and returns it as a string through
 * AlertDialogBtnClickListener. The constructor inflates dialog_timeadd and wires the cancel and
 * confirm buttons. It then builds the dialog with the view already set, makes its window
 * transparent and centered, and shows it. Both buttons dismiss the dialog first; cancel reports
 * through clickdiss, confirm passes non-empty input to clickNegative and shows a toast for empty
 * input.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.utils.NoDoubleClickListener;
import com.ixmevik.student.utils.ToastUtil;

public class TimeAddDialog extends AlertDialog {
    private AlertDialog dialog;
    private EditText mEdTimeAdd;
    private TextView mTvTimeAddDiss;
    private TextView mTvTimeAddYes;

    public TimeAddDialog(Context context, AlertDialogBtnClickListener
            alertDialogBtnClickListener) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_timeadd
                , null);
        mEdTimeAdd = inflate.findViewById(R.id.ed_time_add);
        mTvTimeAddDiss = inflate.findViewById(R.id.tv_time_add_diss);
        mTvTimeAddYes = inflate.findViewById(R.id.tv_time_add_yes);
        mTvTimeAddDiss.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                // Called after the dismiss, so the listener sees the dialog already closed.
                alertDialogBtnClickListener.clickdiss();
            }
        });
        mTvTimeAddYes.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                if(mEdTimeAdd.getText().toString()==null||mEdTimeAdd.getText().toString().isEmpty()){
                    ToastUtil.makeText(context,"请输入申请时长");
                }else{
                    // The text is passed exactly as typed, with no parsing; any conversion to a
                    // number happens in the listener.
                    alertDialogBtnClickListener.clickNegative(mEdTimeAdd.getText().toString());
                }
            }
        });
        // Builder here is AlertDialog.Builder, reachable unqualified because this class extends
        // AlertDialog.
        Builder builder = new Builder(context);
        builder.setView(inflate);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//dialog背景透明
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Outside touches do not close it, but the builder is cancelable, so the back key can;
        // neither path calls clickdiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public interface AlertDialogBtnClickListener {
        void clickNegative(String time);               ///点击确定的事件
        void clickdiss();               ///点击取消的事件
    }

}
