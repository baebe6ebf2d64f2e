package com.ixmevik.student.views.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Timer;

/**
 * Holds an adapter's ticking timer while its list is on screen: the timer is cancelled when the
 * list leaves its window or drops the adapter, and started again when the list comes back.
 */
class OnScreenTimer implements View.OnAttachStateChangeListener {

    interface Starter {
        Timer start();
    }

    private final Starter starter;
    private Timer timer;

    OnScreenTimer(Starter starter) {
        this.starter = starter;
    }

    void start() {
        if (timer == null) {
            timer = starter.start();
        }
    }

    void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    void attach(RecyclerView list) {
        list.addOnAttachStateChangeListener(this);
        if (list.isAttachedToWindow()) {
            start();
        } else {
            stop();
        }
    }

    void detach(RecyclerView list) {
        list.removeOnAttachStateChangeListener(this);
        stop();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        start();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        stop();
    }
}
