/*
 * Builds and immediately shows a one-button message dialog that back presses and outside touches
 * cannot close. It reuses the message layout but hides its no button, so the close icon and the
 * yes button are the only visible exits. Each of them dismisses the dialog and reports "no" or
 * "yes" respectively through the listener. The dialog shown is the one created from the Builder,
 * not this instance.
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

public class BaseTestDialog extends AlertDialog {
    /**
     * The dialog built by this instance.
     */
    private AlertDialog dialog;
    TextView tv_dialog_text, tv_dialog_buttonyes, tv_dialog_buttonno;
    private ImageView mTvDialogDiss;

    public BaseTestDialog(@NonNull Context context, String text, String yes, AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View dialogview = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        tv_dialog_text = dialogview.findViewById(R.id.tv_dialog_text);
        tv_dialog_buttonno = dialogview.findViewById(R.id.tv_dialog_buttonno);
        tv_dialog_buttonyes = dialogview.findViewById(R.id.tv_dialog_buttonyes);
        mTvDialogDiss=dialogview.findViewById(R.id.tv_dialog_diss);
        tv_dialog_text.setText(text);
        tv_dialog_buttonyes.setText(yes);
        // The no button is hidden but still gets a listener below.
        tv_dialog_buttonno.setVisibility(View.GONE);
        // The dialog field is assigned only after this setup; clicks arrive after show, by which
        // time it refers to the built dialog. Unlike the close icon in the two-button version,
        // this one also reports "no" to the listener.
        mTvDialogDiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative(dialog, "no");
            }
        });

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
                alertDialogBtnClickListener.clickNegative(dialog, "yes");
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogview);
        // Together with the outside-touch setting below, the user must press the close icon or the
        // yes button to leave.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        // Showing happens here, so constructing the object is enough to display the dialog.
        dialog.show();

    }

    public interface AlertDialogBtnClickListener {
        void clickNegative(AlertDialog dialog, String isYesorNo);
    }

}
