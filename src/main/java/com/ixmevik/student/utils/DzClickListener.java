package com.ixmevik.student.utils;

import android.view.View;

/**
 * 点赞点击：每次点击都算一次赞。一串连续点击的第一下走 onImClick（发一条点赞消息），
 * 之后相隔不到 IM_INTERVAL 的点击走 ondzClick（只计数和动画）。
 */
public abstract class DzClickListener implements View.OnClickListener {

    public static final int IM_INTERVAL = 3000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always starts a series. Every click resets
        // the timer, so tapping every 2 s stays one series until a gap of 3 s.
        boolean newSeries = currentTime - lastClickTime >= IM_INTERVAL;
        lastClickTime = currentTime;
        if (newSeries) {
            onImClick(v);
        } else {
            ondzClick(v);
        }
    }

    protected abstract void ondzClick(View v);

    protected abstract void onImClick(View v);
}
