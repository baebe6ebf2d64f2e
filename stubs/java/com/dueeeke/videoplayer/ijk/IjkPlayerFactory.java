package com.dueeeke.videoplayer.ijk;

import android.content.Context;
import android.media.MediaPlayer;

import com.dueeeke.videoplayer.player.PlayerFactory;

/**
 * Stand-in for DKVideoPlayer's ijkplayer factory (not served by Maven Central; ijkplayer is a
 * native library): the players it makes are the framework's android.media.MediaPlayer.
 */
public class IjkPlayerFactory extends PlayerFactory {

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    @Override
    public MediaPlayer createPlayer(Context context) {
        return new MediaPlayer();
    }
}
