/*
 * Clips the image's drawing to a rounded rectangle covering the whole view, with a 5 dp corner
 * radius converted to pixels once in the constructor.
 */
package com.ixmevik.student.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：四个角按 5dp 裁圆
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 5 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // Rebuilt on each size change because the rectangle must match the new bounds; at density
        // 2 the radius is 10 pixels.
        clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(clipPath);
        // The clip is set before super.onDraw, so the drawable is cut while the background, drawn
        // earlier, keeps square corners.
        super.onDraw(canvas);
    }
}
