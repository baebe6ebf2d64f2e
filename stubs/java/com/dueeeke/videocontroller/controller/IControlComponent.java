package com.dueeeke.videocontroller.controller;

import android.view.View;

/** Stand-in for DKVideoPlayer's control component contract: a view inside the controller that follows the player. */
public interface IControlComponent {

    void attach(StandardVideoController controller);

    View getView();

    void onPlayStateChanged(int playState);

    void onPlayerStateChanged(int playerState);

    /** Duration and position in milliseconds. */
    void setProgress(int duration, int position);
}
