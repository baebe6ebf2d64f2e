/*
 * Clips all drawing done in onDraw to the largest circle centred in the view, and rebuilds the
 * circle path whenever the size changes.
 */
package com.ixmevik.student.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形头像：画面裁成内切圆，直接设进来的 Bitmap 也是圆的
 */
public class IREDImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public IREDImageView(Context context) {
        this(context, null);
    }

    public IREDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The radius is half the shorter side, so a 100 by 60 view shows a 60-pixel circle centred
        // at 50, 30.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(clipPath);
        // The clip is set before super.onDraw, so the drawable and any bitmap set directly are cut
        // to the circle; the background is drawn before onDraw and is not cut.
        super.onDraw(canvas);
    }
}
