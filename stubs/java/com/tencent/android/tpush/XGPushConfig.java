package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for Tencent TPNS push configuration: only the debug switch that the app sets. */
public class XGPushConfig {

    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
