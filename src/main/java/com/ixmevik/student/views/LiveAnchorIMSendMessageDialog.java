/*
 * Shows a centered message dialog that back and outside taps cannot close. It is closed by its
 * close icon or, after popTime seconds, by dismissAfter, which the warn and word dialogs also use.
 * The timed dismiss is tied to the content view, so closing by the icon first removes it.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevik.student.R;

public class LiveAnchorIMSendMessageDialog extends AlertDialog {
    private AlertDialog dialog;
    private ImageView ivImsendClose;
    private TextView tvImsendmessage;

    /**
     * popTime is in seconds, and Imsendmessage is the text shown.
     */
    public LiveAnchorIMSendMessageDialog(Context context, int popTime, String Imsendmessage) {
        super(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.live_anchor_im_sendmessage_dialog, null);
        ivImsendClose = view.findViewById(R.id.iv_imsend_close);
        tvImsendmessage = view.findViewById(R.id.tv_imsendmessage);

        dialog = new AlertDialog.Builder(context).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        tvImsendmessage.setText(Imsendmessage);
        // Closing by the icon detaches the view, which clears the pending timed dismiss.
        ivImsendClose.setOnClickListener(v -> dialog.dismiss());

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //设置位置
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(params);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setContentView(view);

        // Closes after popTime seconds: popTime 5 gives 5000 ms.
        dismissAfter(view, dialog, popTime);
    }

    /**
     * The view dismisses the dialog after popTime * 1000 ms. The pending dismiss is dropped once
     * the view leaves its window.
     */
    static void dismissAfter(View view, AlertDialog dialog, int popTime) {
        Runnable autoDismiss = dialog::dismiss;
        // The int product stays in range for popTime up to 2147483 seconds; zero or a negative
        // value makes the dismiss run as soon as the view's queue is processed.
        view.postDelayed(autoDismiss, popTime * 1000);
        // The listener ties the timer to the view's life rather than the dialog object.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Drops the delayed dismiss if the view leaves its window first, so it is not
                // called on an already closed dialog.
                v.removeCallbacks(autoDismiss);
            }
        });
    }


}
