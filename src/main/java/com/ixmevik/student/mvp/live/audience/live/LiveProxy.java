/*
 * Forwards every LivePlayListener call unchanged to one TCAudienceActivity built from the host
 * Activity, so the host depends only on the interface. LiveProxy keeps no state of its own and
 * adds no checks, so call order, null handling and threading are whatever TCAudienceActivity
 * requires.
 */
package com.ixmevik.student.mvp.live.audience.live;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.ixmevik.student.beans.IRedRoomInfo;
import com.ixmevik.student.mvp.live.audience.TCAudienceActivity;

public class LiveProxy implements LivePlayListener{

    /**
     * Assigned only in the constructor, and every method delegates to this instance.
     */
    private TCAudienceActivity mPortraitLiveManager;

    /**
     * The Activity passed here is handed to TCAudienceActivity; the proxy keeps no reference to
     * it.
     */
    public LiveProxy(Activity activity) {
        mPortraitLiveManager = new TCAudienceActivity(activity);
    }

    @Override
    public ViewGroup getRootView() {
        return mPortraitLiveManager.getRootView();
    }

    @Override
    public void onAdd(final IRedRoomInfo mIRedRoomInfo) {
        // The room info is passed through as is, so a null room reaches TCAudienceActivity
        // unchanged.
        mPortraitLiveManager.onAdd(mIRedRoomInfo);
    }

    @Override
    public void onRemove() {
        mPortraitLiveManager.onRemove();
    }

    @Override
    public void onStartLive() {
        mPortraitLiveManager.onStartLive();
    }

    @Override
    public void onResumeLive() {
        mPortraitLiveManager.onResumeLive();
    }

    @Override
    public void onPauseLive() {
        mPortraitLiveManager.onPauseLive();
    }

    @Override
    public void onStopLive() {
        mPortraitLiveManager.onStopLive();
    }

    @Override
    public void onDestroyLive() {
        mPortraitLiveManager.onDestroyLive();
    }

    @Override
    public void onRestartLive() {
        mPortraitLiveManager.onRestartLive();
    }

    @Override
    public void onConfigurationChangedLive(Configuration newConfig) {
        mPortraitLiveManager.onConfigurationChangedLive(newConfig);
    }

    @Override
    public void onActivityResultLive(int requestCode, int resultCode, Intent data) {
        mPortraitLiveManager.onActivityResultLive(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntentLive(Intent intent) {
        mPortraitLiveManager.onNewIntentLive(intent);
    }

    @Override
    public void onBackPressedLive(){
        mPortraitLiveManager.onBackPressedLive();
    }
}
