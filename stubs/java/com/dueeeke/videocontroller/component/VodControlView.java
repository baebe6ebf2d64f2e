package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dueeeke.videocontroller.controller.IControlComponent;
import com.dueeeke.videocontroller.controller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;

import java.util.Locale;

/**
 * Stand-in for DKVideoPlayer's VodControlView (not served by Maven Central): the bottom bar of a
 * video on demand with play/pause, position, a seek bar (usable when the controller allows
 * changing the position) and a full-screen switch.
 */
public class VodControlView extends LinearLayout implements IControlComponent {

    private final TextView play;
    private final TextView time;
    private final SeekBar seekBar;
    private final TextView fullScreen;
    private StandardVideoController controller;

    public VodControlView(Context context) {
        super(context);
        // The bar stays visible in every state here, unlike DKVideoPlayer, where the controller
        // hides its control bar after a timeout and shows it again on a tap.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x66000000);
        play = label(context, "播放");
        seekBar = new SeekBar(context);
        time = label(context, format(0) + "/" + format(0));
        fullScreen = label(context, "全屏");
        addView(play);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(time);
        addView(fullScreen);
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoView videoView = controller.getVideoView();
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoView videoView = controller.getVideoView();
                if (videoView.isFullScreen()) {
                    videoView.stopFullScreen();
                } else {
                    videoView.startFullScreen();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                controller.getVideoView().seekTo(bar.getProgress());
            }
        });
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setPadding(16, 16, 16, 16);
        return view;
    }

    private static String format(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void attach(StandardVideoController controller) {
        this.controller = controller;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        play.setText(playState == VideoView.STATE_PLAYING ? "暂停" : "播放");
        seekBar.setEnabled(controller.canChangePosition() && playState >= VideoView.STATE_PREPARED);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        fullScreen.setText(playerState == VideoView.PLAYER_FULL_SCREEN ? "退出全屏" : "全屏");
    }

    @Override
    public void setProgress(int duration, int position) {
        // The seek bar here counts milliseconds up to the duration; the library keeps a fixed bar
        // range and scales the position into it, then multiplies back by the duration when the
        // user seeks.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        time.setText(format(position) + "/" + format(duration));
    }
}
