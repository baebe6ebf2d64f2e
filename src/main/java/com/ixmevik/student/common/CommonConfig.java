package com.ixmevik.student.common;

import com.ixmevik.student.BuildConfig;

/**
 * App-wide settings.
 */
public final class CommonConfig {
    // Debug builds also capture logcat to a file.
    public static final boolean isDebug = BuildConfig.DEBUG;

    // SDKAppID of the app in the Tencent IM/TRTC console. A placeholder to replace with the app's
    // own; the SDKs refuse 0.
    public static final int SDKAPPID = 1;

    // Seconds to wait before another SMS code can be asked for.
    public static final int SEND_SMS_TIME = 60;

    // Rows asked for when a paged list loads its first page.
    public static final int PAGE_SIZE = 10;

    private CommonConfig() {
    }
}
