/*
 * Shows a centered, full-width dialog that neither back nor an outside tap can close; tapping its
 * text calls exid on the given listener. No code in this class dismisses the shown dialog.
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
import android.widget.TextView;

import com.ixmevik.student.R;

public class LiveAnchorIMExidDialog extends AlertDialog {
    private AlertDialog dialog;
    private TextView tvImexid;

    public LiveAnchorIMExidDialog(Context context, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.live_anchor_im_exid_dialog, null);
        tvImexid = view.findViewById(R.id.tv_imexid);

        // Without cancelable or cancel-on-outside-touch, the listener's tap is the only exit this
        // class offers.
        dialog = new AlertDialog.Builder(context).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The click handler only forwards the tap and leaves the dialog open.
        tvImexid.setOnClickListener(v -> alertDialogBtnClickListener.exid() );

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
    }

    /**
     * Called on each tap of the text, with no arguments.
     */
    public interface AlertDialogBtnClickListener {
        void exid();

    }
}
