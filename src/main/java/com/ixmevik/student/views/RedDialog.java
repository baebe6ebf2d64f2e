/*
 * Shows a single-button notice dialog with the CustomDialog style and a configurable title. The
 * title and the click listener are set through chaining setters. onCreate binds the views and
 * registers the click handler, and every show() reapplies the title, so a title set between two
 * shows appears on the next one.
 */
package com.ixmevik.student.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixmevik.student.R;

public class RedDialog extends Dialog {

    private boolean isSingle = false;

    private TextView mTitle;
    private TextView mPositive;

    private String title;

    public RedDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_dialog_layout);
        // Outside touches do not close this dialog.
        setCanceledOnTouchOutside(false);

        initView();

        // Must follow initView, because it writes to mTitle.
        refreshView();

        initEvent();
    }

    private void initEvent() {
        mPositive.setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                // The dialog is not dismissed here; closing it is left to the listener.
                onClickBottomListener.onPositiveClick();
            }
        });
    }

    private void refreshView(){
        // A null title falls back to the built-in default text.
        mTitle.setText(title != null ? title : "转赠成功！");
    }

    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, so the views exist before refreshView
        // uses them.
        super.show();
        refreshView();
    }

    private void initView() {
        mTitle = findViewById(R.id.title);
        mPositive = findViewById(R.id.positive);
    }

    //--------------------- 暴露给外部的属性 --------------------

    public String getTitle() {
        return title;
    }

    /**
     * Only stores the value; the view is updated on the next show().
     */
    public RedDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 点击事件
     */
    public OnClickBottomListener onClickBottomListener;

    /**
     * OnClickBottomListener
     * 点击事件接口
     */
    public interface OnClickBottomListener {
        // 点击确定按钮
        void onPositiveClick();
    }

    public RedDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
