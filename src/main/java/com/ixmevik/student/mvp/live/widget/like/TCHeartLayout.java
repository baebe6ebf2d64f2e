/*
 * Each call adds a new 24dp square at the bottom centre and animates it upward with a random
 * sideways drift while it fades over two seconds, then removes it. Calls that overlap give several
 * hearts rising at once.
 */
package com.ixmevik.student.mvp.live.widget.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * 点赞飘心：each addFavor lets one heart rise from the bottom of this layout and fade out.
 */
public class TCHeartLayout extends RelativeLayout {
    private final Random mRandom = new Random();

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        final View heart = new View(getContext());
        // 24dp in pixels; at density 3.0 this is 72.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        heart.setBackgroundColor(Color.rgb(233, 30, 99));
        addView(heart, lp);
        // Rising by the height minus the size brings the heart's top to the layout's top. The
        // drift lies within half the width either way, e.g. -540 to +540 for a width of 1080.
        heart.animate()
                .translationY(-getHeight() + size)
                .translationX((mRandom.nextFloat() - 0.5f) * getWidth())
                .alpha(0f)
                .setDuration(2000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Posting defers removeView until after the animation callback has
                        // returned.
                        post(() -> removeView(heart));
                    }
                });
    }
}
