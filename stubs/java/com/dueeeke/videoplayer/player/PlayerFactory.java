package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;

/** Stand-in for DKVideoPlayer's PlayerFactory (not served by Maven Central): makes the media player that a VideoView plays with. */
public abstract class PlayerFactory {
    public abstract MediaPlayer createPlayer(Context context);
}
