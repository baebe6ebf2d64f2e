/*
 * Static helper that quiets other apps' audio before live playback by taking audio focus on the
 * music stream.
 */
package com.ixmevik.student.mvp.live.audience.live;

import android.content.Context;
import android.media.AudioManager;

/**
 * Module:   作用到直播界面的语音控制
 */

public class AudioUtils {
    /**
     * 停止系统内置播放器播放
     */
    public static void stopBgm(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            // A null listener means later focus changes are never reported back here;
            // AUDIOFOCUS_GAIN asks current holders to give up focus for good.
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

}
