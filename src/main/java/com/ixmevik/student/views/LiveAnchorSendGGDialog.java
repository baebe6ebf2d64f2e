/*
 * Asks the anchor for a line of text in a dialog docked at the bottom of the screen. Tapping start
 * with non-blank text dismisses the dialog and hands the trimmed text to clickNegative. Blank or
 * whitespace-only text leaves the dialog open and does nothing.
 */
package com.ixmevik.student.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.utils.NoDoubleClickListener;

public class LiveAnchorSendGGDialog extends AlertDialog {
    /**
     * The dialog actually shown, held per instance.
     */
    private AlertDialog dialog;
    private EditText edGgText;
    private TextView tvGgStart;

    public interface AlertDialogBtnClickListener {
        void clickNegative(String value);
    }

    /**
     * Inflates the input layout, wires the start button, then builds and shows the dialog that
     * displays that layout.
     */
    public LiveAnchorSendGGDialog(Context context, final AlertDialogBtnClickListener alertDialogBtnClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_anchor_sendgg_dialog, null);
        edGgText = view.findViewById(R.id.ed_gg_text);
        tvGgStart = view.findViewById(R.id.tv_gg_start);
        tvGgStart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Trimming first means input of only spaces is treated as empty and ignored, with
                // no message to the user.
                if (!edGgText.getText().toString().trim().isEmpty()) {
                    // The dialog is dismissed before the callback runs, and the value passed is
                    // the trimmed text, so "  hi " arrives as "hi".
                    dialog.dismiss();
                    alertDialogBtnClickListener.clickNegative(edGgText.getText().toString().trim());
                }
            }
        });


        // Shown before the content is set. The params read from the shown dialog's window dock the
        // shown dialog at the bottom at full width.
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Zero decor padding lets the MATCH_PARENT width reach both screen edges.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
    }


}
