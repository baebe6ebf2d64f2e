/*
 * Shows a full-screen transparent dialog holding one centered warning image, and closes it by
 * itself after five seconds. The image and its container are built in code rather than inflated,
 * and the dialog built from Builder is the window that is shown.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixmevik.student.R;

public class GoodNumWarningDialog extends AlertDialog {
    private AlertDialog dialog;
    Intent intent;

    public GoodNumWarningDialog(Context context) {
        super(context);

        LinearLayout layout = new LinearLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.mipmap.good_count_warn);

        //居中
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(R.color.trtcliveroom_transparent);

        layout.addView(imageView);



        // Built non-cancelable, but the following setCanceledOnTouchOutside(true) allows an
        // outside tap to close it before the timer.
        dialog=new Builder(context).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        WindowManager.LayoutParams wl=dialog.getWindow().getAttributes();
        wl.gravity= Gravity.CENTER;
        wl.width= ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height= ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(wl);
        dialog.getWindow().setBackgroundDrawableResource(R.color.trtcliveroom_transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.setContentView(layout);


        // Final copy so the delayed task dismisses this exact dialog. The Handler binds to the
        // calling thread's Looper, so the constructor must run on a thread that has one, normally
        // the main thread.
        final AlertDialog shown = dialog;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shown.dismiss();
            }
        }, 5000);
    }
}
