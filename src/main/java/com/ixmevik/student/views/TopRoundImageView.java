/*
 * Clips the image's drawing to the view's bounds with only the top two corners rounded by 8 dp,
 * and rebuilds the path whenever the size changes.
 */
package com.ixmevik.student.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 上圆角图片：只把上面两个角按 8dp 裁圆，用在卡片顶部
 */
public class TopRoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final float radius;

    public TopRoundImageView(Context context) {
        this(context, null);
    }

    public TopRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The radii array holds x and y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so the four zeros keep the bottom corners square.
        clipPath.addRoundRect(new RectF(0, 0, w, h),
                new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // As in the other rounded views, only what super.onDraw draws is clipped.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
