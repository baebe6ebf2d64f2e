package com.ixmevik.student.utils;

import android.view.View;

/**
 * 防止重复点击：与上一次生效的点击相隔不到 MIN_CLICK_DELAY_TIME 的点击被丢弃
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    /**
     * The click time is recorded before onNoDoubleClick runs, so a subclass that calls
     * super.onClick from onNoDoubleClick is dropped there instead of recursing.
     */
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
