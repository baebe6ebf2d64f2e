/*
 * Shows a centered text dialog that closes itself after popTime seconds through
 * LiveAnchorIMSendMessageDialog.dismissAfter. The back key can close it early, but an outside tap
 * cannot.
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

public class LiveAnchorIMWordDialog extends AlertDialog {
    private AlertDialog dialog;
    private TextView tvImWord;

    public LiveAnchorIMWordDialog(Context context, int popTime, String imword) {
        super(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.live_anchor_im_word_dialog, null);
        tvImWord = view.findViewById(R.id.tv_im_word);

        // With cancelable true and cancel-on-outside false, back closes the dialog and touches
        // outside it do nothing.
        dialog = new AlertDialog.Builder(context).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The text is set on the view that becomes the dialog's content below.
        tvImWord.setText(imword);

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
