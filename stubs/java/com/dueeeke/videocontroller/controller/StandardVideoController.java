package com.dueeeke.videocontroller.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DKVideoPlayer's StandardVideoController (not served by Maven Central): an overlay
 * on the VideoView that holds the control components, passes the player's state changes on to
 * them and, while playing, their progress once a second.
 */
public class StandardVideoController extends FrameLayout {

    private final List<IControlComponent> components = new ArrayList<>();
    private VideoView videoView;
    private boolean enableOrientation;
    private boolean canChangePosition = true;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (videoView != null && videoView.isPlaying()) {
                for (IControlComponent component : components) {
                    component.setProgress((int) videoView.getDuration(), (int) videoView.getCurrentPosition());
                }
                postDelayed(this, 1000);
            }
        }
    };

    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A title line, the replay view and, unless live, the play/seek bar. */
    public void addDefaultControlComponent(String title, boolean isLive) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setBackgroundColor(0x66000000);
        titleView.setPadding(24, 12, 24, 12);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // The library's default set also holds an error view, a gesture view and, for live
        // streams, a live control bar; here an error shows nothing and a live stream gets no bar.
        addControlComponent(new CompleteView(getContext()));
        if (!isLive) {
            addControlComponent(new VodControlView(getContext()));
        }
    }

    public void addControlComponent(IControlComponent... added) {
        for (IControlComponent component : added) {
            components.add(component);
            component.attach(this);
            addView(component.getView());
        }
    }

    /** With orientation on, full screen turns the activity to landscape. */
    public void setEnableOrientation(boolean enableOrientation) {
        this.enableOrientation = enableOrientation;
    }

    /** Whether the user may seek from the controls. */
    public void setCanChangePosition(boolean canChangePosition) {
        this.canChangePosition = canChangePosition;
    }

    public boolean canChangePosition() {
        return canChangePosition;
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void onPlayStateChanged(int playState) {
        for (IControlComponent component : components) {
            component.onPlayStateChanged(playState);
        }
        removeCallbacks(progress);
        if (playState == VideoView.STATE_PLAYING) {
            post(progress);
        }
    }

    public void onPlayerStateChanged(int playerState) {
        for (IControlComponent component : components) {
            component.onPlayerStateChanged(playerState);
        }
        Activity activity = videoView != null ? videoView.getActivity() : null;
        // Only full-screen changes turn the activity here; the library's orientation option also
        // follows the device sensor, entering or leaving full screen as the phone rotates.
        if (enableOrientation && activity != null) {
            activity.setRequestedOrientation(playerState == VideoView.PLAYER_FULL_SCREEN
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
