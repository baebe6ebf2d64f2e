package com.ixmevik.student.live.common.utils;

/**
 * 直播间的文字工具
 */
public class TCUtils {

    /**
     * Cuts the text to at most limit characters and marks a cut with "...". Null is shown as
     * empty text.
     */
    public static String getLimitString(String source, int limit) {
        if (source == null) {
            return "";
        }
        return source.length() > limit ? source.substring(0, limit) + "..." : source;
    }
}
