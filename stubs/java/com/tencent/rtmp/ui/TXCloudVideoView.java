package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Tencent real-time video SDK's TXCloudVideoView (the SDK's renderer cannot load
 * on the JVM): a plain FrameLayout, inflatable from XML, that the stand-in TRTCCloud and
 * TXLivePlayer are given as the place of a picture; no media is drawn.
 */
public class TXCloudVideoView extends FrameLayout {
    private boolean showLog;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the debug overlay on or off; with no media there is nothing to show in it. */
    public void showLog(boolean show) {
        showLog = show;
    }
}
