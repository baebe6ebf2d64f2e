/*
 * Builds and immediately shows a centred message dialog with a text, a yes button, a no button and
 * a close icon. The constructor inflates the layout, wires click listeners, then creates a
 * separate AlertDialog from a Builder and shows it; that built dialog, not the BaseDialog
 * instance, is what appears on screen. Both buttons dismiss it and then report "yes" or "no"
 * through the listener, while the close icon only dismisses.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixmevik.student.R;

public class BaseDialog extends AlertDialog {
    /**
     * Per instance; holds the built dialog that this instance shows.
     */
    private AlertDialog dialog;
    TextView tv_dialog_text, tv_dialog_buttonyes, tv_dialog_buttonno;
    ImageView tv_dialog_diss;

    public BaseDialog(@NonNull Context context, String text, String yes, String no, AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        // Reassigned to the built dialog further down; the listeners read this field only when
        // clicked, so by then they act on the dialog that is shown.
        dialog = this;
        View dialogview = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        tv_dialog_diss = dialogview.findViewById(R.id.tv_dialog_diss);
        tv_dialog_text = dialogview.findViewById(R.id.tv_dialog_text);
        tv_dialog_buttonno = dialogview.findViewById(R.id.tv_dialog_buttonno);
        tv_dialog_buttonyes = dialogview.findViewById(R.id.tv_dialog_buttonyes);
        tv_dialog_text.setText(text);
        tv_dialog_buttonyes.setText(yes);
        tv_dialog_buttonno.setText(no);
        tv_dialog_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭实际显示的对话框
                dialog.dismiss();
            }
        });
        // The dialog is dismissed before the listener runs, so the listener receives an already
        // closed dialog.
        tv_dialog_buttonno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative(dialog, "no");
            }
        });
        tv_dialog_buttonyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both buttons call the same listener method and are told apart only by the string
                // argument.
                alertDialogBtnClickListener.clickNegative(dialog, "yes");
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogview);
        // Back presses and outside touches close the dialog without calling the listener.
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        // Showing happens here, so constructing the object is enough to display the dialog.
        dialog.show();

    }

    public interface AlertDialogBtnClickListener {
        void clickNegative(AlertDialog dialog, String isYesorNo);
    }
}
