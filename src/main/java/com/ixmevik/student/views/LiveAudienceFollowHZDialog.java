/*
 * Shows a centered, full-width popup built from a fixed layout with an image and a close icon.
 * Tapping the icon, pressing back or touching outside dismisses it. Creating an instance shows a
 * separately built AlertDialog at once, and no caller callback is involved.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixmevik.student.R;

public class LiveAudienceFollowHZDialog extends AlertDialog {
    private AlertDialog dialog;

    private ImageView mIvFullHz;
    private ImageView mIvFullHzDiss;

    public LiveAudienceFollowHZDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_audience_hz, null);

        mIvFullHz = view.findViewById(R.id.iv_full_hz);
        mIvFullHzDiss = view.findViewById(R.id.iv_full_hz_diss);
        mIvFullHzDiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field at click time, so it closes the dialog this instance built.
                dialog.dismiss();
            }
        });


        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Attributes are read after show(), once the window exists. MATCH_PARENT width and zero
        // decor padding let the content span the screen.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The content is installed after show(), replacing the built dialog's own layout.
        dialog.setContentView(view);


    }


    /**
     * A string-flag callback type nested in this class for callers to implement.
     */
    public interface AlertDialogBtnClickListener {
        public void clickNegative(String flag);

    }


}
