/*
 * Activity lifecycle and event callbacks, each suffixed Live, that a hosting Activity forwards
 * one-to-one to a live-room component; the host must call each from its own matching callback.
 */
package com.ixmevik.student.mvp.live.audience.live;

import android.content.Intent;
import android.content.res.Configuration;

public interface LiveActivityLifeCallback {
    void onStartLive();
    void onResumeLive();
    void onPauseLive();
    void onStopLive();
    void onDestroyLive();
    void onRestartLive();
    void onConfigurationChangedLive(Configuration newConfig);
    void onActivityResultLive(int requestCode, int resultCode, Intent data);
    void onNewIntentLive(Intent intent);
    void onBackPressedLive();
}
