/*
 * Shows an indeterminate spinner and an optional text line from the dialog_load_progress layout,
 * in a window with a transparent background. Outside touches never close it, and the back key
 * closes it only when cancelable is true.
 */
package com.ixmevik.student.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixmevik.student.R;

/**
 * 加载中弹窗：转圈加一行文字
 */
public class LoadProgressDialog extends Dialog {

    private final TextView mTvMessage;

    public LoadProgressDialog(Context context, String message) {
        // The two-argument form can be closed with the back key.
        this(context, message, true);
    }

    /**
     * cancelable false keeps the dialog up through the back key and outside touches, for uploads
     * and downloads that must finish.
     */
    public LoadProgressDialog(Context context, String message, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_load_progress);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mTvMessage = findViewById(R.id.tv_load_progress_message);
        // Indeterminate, so the spinner turns without any progress value being set.
        ProgressBar progressBar = findViewById(R.id.pb_load_progress);
        progressBar.setIndeterminate(true);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        // Goes through setMessage so that an empty message starts hidden.
        setMessage(message);
    }

    /** An empty message hides the text line. */
    public void setMessage(String message) {
        mTvMessage.setText(message);
        mTvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
