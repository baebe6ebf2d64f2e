/*
 * Lays its visible children out in one row, each shifted left so it overlaps the previous one by
 * pileWidth, and sizes itself to that row plus padding. Later children are drawn over earlier
 * ones, and GONE children take no space.
 */
package com.ixmevik.student.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 叠放的头像：子 View 横排，后一个压住前一个 PILE_WIDTH_DP
 */
public class PileLayout extends ViewGroup {

    private static final int PILE_WIDTH_DP = 8;
    private final int pileWidth;

    public PileLayout(Context context) {
        this(context, null);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, rounded to the nearest pixel: at density 3 this is 24.
        pileWidth = (int) (PILE_WIDTH_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 移除全部头像 */
    public void removeAllView() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int shown = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The first shown child adds its full width and each later one adds pileWidth less;
            // three 40-pixel avatars with a 24-pixel overlap measure 40 + 16 + 16 = 72.
            width += child.getMeasuredWidth() - (shown > 0 ? pileWidth : 0);
            height = Math.max(height, child.getMeasuredHeight());
            shown++;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize caps the total at an AT_MOST limit and takes an EXACTLY size as given.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Same step as in onMeasure, so the last child ends where the measured row ends before
            // padding.
            left += child.getMeasuredWidth() - pileWidth;
        }
    }
}
