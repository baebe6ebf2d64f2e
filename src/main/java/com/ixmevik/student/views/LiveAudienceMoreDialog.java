/*
 * Shows a bottom-anchored, full-width menu popup whose only wired control is a share row. Tapping
 * it closes the popup and then passes "SHARE" to the caller's AlertDialogBtnClickListener, while
 * back or an outside tap closes it with no callback. The constructor shows a separately built
 * AlertDialog at once.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixmevik.student.R;
import com.ixmevik.student.utils.NoDoubleClickListener;

public class LiveAudienceMoreDialog extends AlertDialog {

    private AlertDialog dialog;
    private LinearLayout lyMoreShare;
    /**
     * alertDialogBtnClickListener must be non-null, because share taps call it without a check.
     */
    public LiveAudienceMoreDialog(Context context, final AlertDialogBtnClickListener alertDialogBtnClickListener){
        super(context);
        View view =  LayoutInflater.from(context).inflate(R.layout.live_audience_more_dialog,null);
        lyMoreShare = view.findViewById(R.id.ly_more_share);
        lyMoreShare.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                alertDialogBtnClickListener.clickNegative("SHARE");

            }
        });

        // The listener above reads the field at click time, so it dismisses this builder dialog.
        dialog  = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Bottom gravity is set on both the params and the window, so the menu stays on the
        // screen's bottom edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
    }

    public  interface  AlertDialogBtnClickListener{
        public  void  clickNegative(String flag);

    }
}
