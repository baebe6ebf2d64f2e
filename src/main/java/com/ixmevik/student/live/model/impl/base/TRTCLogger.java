/*
 * Static helpers that pass a tag and message straight to Android's error and info logs.
 */
package com.ixmevik.student.live.model.impl.base;

import android.util.Log;

/**
 * 直播间模块的日志
 */
public class TRTCLogger {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
