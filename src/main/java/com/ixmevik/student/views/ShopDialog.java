/*
 * Shows a centered result dialog with a confirm text and a close image, reporting either tap
 * through one callback tagged "yes" or "no". Here the inflated view goes to the Builder before
 * create(), so the window is not resized after show(). Only the background is made transparent and
 * the gravity set to CENTER. Both handlers dismiss first and pass the dialog itself to the
 * listener.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevik.student.R;

public class ShopDialog extends AlertDialog {
    private AlertDialog dialog;
    private TextView tvDialogButtonyes;
    /**
     * Bound from tv_dialog_diss; tapping it reports "no".
     */
    private ImageView tvDialogDiss;


    public ShopDialog(Context context, AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_shop_success, null);
        tvDialogButtonyes = inflate.findViewById(R.id.tv_dialog_buttonyes);
        tvDialogDiss = inflate.findViewById(R.id.tv_dialog_diss);
        tvDialogDiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The callback receives the dialog, already dismissed.
                alertDialogBtnClickListener.clickNegative(dialog, "no");
            }
        });
        tvDialogButtonyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Same dismiss-then-callback order as the close control, with the tag "yes".
                alertDialogBtnClickListener.clickNegative(dialog, "yes");
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(inflate);
        builder.setCancelable(true);
        dialog = builder.create();
        // An outside touch or the back key closes the dialog with neither "yes" nor "no" reported.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//dialog背景透明

        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    public interface AlertDialogBtnClickListener {
        void clickNegative(AlertDialog dialog, String type);               ///点击的事件
    }

}
