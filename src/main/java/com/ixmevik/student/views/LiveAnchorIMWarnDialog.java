/*
 * Shows a centered, full-width image loaded from url in a dialog that back and outside taps cannot
 * close. It is removed only by the shared timed dismiss, after popTime seconds.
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

import com.ixmevik.student.R;
import com.ixmevik.student.utils.ImageLoader;

public class LiveAnchorIMWarnDialog extends AlertDialog {
    private AlertDialog dialog;
    private ImageView ivImwarn;

    public LiveAnchorIMWarnDialog(Context context, int popTime, String url) {
        super(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.live_anchor_im_warn_dialog, null);

        ivImwarn = view.findViewById(R.id.iv_imwarn);

        // Neither back nor an outside tap closes it, so the timer is the only exit in this class.
        dialog = new AlertDialog.Builder(context).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The image is loaded after show(), into a view that becomes the dialog's content below.
        ImageLoader.loadResources(context, url, ivImwarn);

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
        // Closes after popTime seconds: popTime 3 gives 3000 ms.
        LiveAnchorIMSendMessageDialog.dismissAfter(view, dialog, popTime);
    }


}
