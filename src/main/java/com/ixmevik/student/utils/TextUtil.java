package com.ixmevik.student.utils;

import android.view.View;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 文字格式
 */
public class TextUtil {

    /**
     * Price text without trailing zeros: 12.0 gives "12", 12.50 gives "12.5".
     */
    public static String NumbertoString(float number) {
        return NumbertoString(Float.toString(number));
    }

    /**
     * Same for a price kept as text; text that is not a number comes back unchanged (null as "").
     */
    public static String NumbertoString(String number) {
        if (number == null) {
            return "";
        }
        try {
            return new BigDecimal(number.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /**
     * Counts from 10000 up are shown in 万 with two decimals, for example 25000 gives "2.50万".
     */
    public static String setNum(int num) {
        if (num >= 10000) {
            return String.format(Locale.CHINA, "%.2f万", num / 10000f);
        }
        return String.valueOf(num);
    }

    /**
     * Screen position for a popup with contentView as its content: below the anchor, or above it
     * when the room left under the anchor is smaller than the content. x is the anchor's left edge.
     */
    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        int[] windowPos = new int[2];
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = contentView.getMeasuredHeight();
        boolean isNeedShowUp = screenHeight - anchorLoc[1] - anchorHeight < windowHeight;
        windowPos[0] = anchorLoc[0];
        windowPos[1] = isNeedShowUp ? anchorLoc[1] - windowHeight : anchorLoc[1] + anchorHeight;
        return windowPos;
    }
}
