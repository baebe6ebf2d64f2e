/*
 * Passes a click on only when at least two seconds have passed since the last click it passed.
 * Clicks in between go to cannotClick and do not move the timer.
 */
package com.ixmevik.student.utils;

import android.view.View;

/**
 * 防止重复点击（两秒）：间隔内的点击交给 cannotClick
 */
public abstract class NoDoubleClickTwoSecondListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 2000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        } else {
            cannotClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);

    protected abstract void cannotClick(View v);
}
