/*
 * A frame layout built in code: a TXCloudVideoView fills it, with a ProgressBar centred on top and
 * hidden at first. Callers render into getPlayerVideo and call startLoading to show the spinner;
 * nothing here hides it again.
 */
package com.ixmevik.student.mvp.live.widget.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One remote picture in the live room: the video view that playback renders into, with a loading
 * indicator over it.
 */
public class TCVideoView extends FrameLayout {
    private final TXCloudVideoView mPlayerVideo;
    private final ProgressBar mLoading;

    public TCVideoView(Context context) {
        super(context);
        mPlayerVideo = new TXCloudVideoView(context);
        addView(mPlayerVideo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoading = new ProgressBar(context);
        mLoading.setVisibility(View.GONE);
        // Added after the video view, so it draws above it.
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TXCloudVideoView getPlayerVideo() {
        return mPlayerVideo;
    }

    public void startLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }
}
