package com.dueeeke.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.controller.StandardVideoController;

import java.io.IOException;

/**
 * Stand-in for DKVideoPlayer's VideoView (not served by Maven Central): a frame with a surface
 * that plays the url through the MediaPlayer that the configured factory makes, keeps the play
 * state and position, and tells its controller and listener of each change.
 */
public class VideoView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    /**
     * The library's VideoView has further states, among them buffering; this stub never reports
     * buffering.
     */
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    private final SurfaceView surface;
    private MediaPlayer player;
    private String url;
    private int playState = STATE_IDLE;
    private int playerState = PLAYER_NORMAL;
    private long pendingSeek;
    private boolean reset;
    private StandardVideoController controller;
    private OnStateChangeListener listener;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        surface = new SurfaceView(context);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setUrl(String url) {
        this.url = url;
        reset = false;
    }

    public void setVideoController(StandardVideoController videoController) {
        if (controller != null) {
            removeView(controller);
        }
        controller = videoController;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setVideoView(this);
            controller.onPlayerStateChanged(playerState);
            controller.onPlayStateChanged(playState);
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /** Opens the url and plays it once prepared, or goes on after a pause. */
    public void start() {
        if (player == null) {
            open();
        } else if (playState == STATE_PAUSED || playState == STATE_PREPARED) {
            // Unlike DKVideoPlayer, which by default also takes audio focus and keeps the screen
            // on while playing, this stub leaves audio focus and the screen as they are.
            player.start();
            setPlayState(STATE_PLAYING);
        }
    }

    private void open() {
        if (url == null || url.isEmpty()) {
            return;
        }
        PlayerFactory factory = VideoViewManager.getConfig().getPlayerFactory();
        player = factory != null ? factory.createPlayer(getContext()) : new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setPlayState(STATE_PREPARED);
                if (pendingSeek > 0) {
                    mp.seekTo((int) pendingSeek);
                    pendingSeek = 0;
                }
                mp.start();
                setPlayState(STATE_PLAYING);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlayState(STATE_PLAYBACK_COMPLETED);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setPlayState(STATE_ERROR);
                return true;
            }
        });
        try {
            player.setDataSource(getContext(), Uri.parse(url));
            if (surface.getHolder().getSurface() != null && surface.getHolder().getSurface().isValid()) {
                player.setDisplay(surface.getHolder());
            }
            player.prepareAsync();
            setPlayState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            setPlayState(STATE_ERROR);
        }
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            player.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    /** Goes on playing after a pause; in any other state nothing changes. */
    public void resume() {
        if (playState == STATE_PAUSED) {
            player.start();
            setPlayState(STATE_PLAYING);
        }
    }

    /** Plays the url again from a new player; resetPosition tells listeners to start at 0 (see isReset). */
    public void replay(boolean resetPosition) {
        // DKVideoPlayer's replay resets and prepares the same player, seeking to 0 when asked;
        // this stub releases it and opens a new one.
        release();
        reset = resetPosition;
        start();
    }

    public boolean isReset() {
        return reset;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        pendingSeek = 0;
        setPlayState(STATE_IDLE);
    }

    private boolean hasMedia() {
        return player != null && playState >= STATE_PREPARED;
    }

    public void seekTo(long position) {
        if (hasMedia()) {
            player.seekTo((int) position);
        } else {
            pendingSeek = position;
        }
    }

    public long getCurrentPosition() {
        return hasMedia() ? player.getCurrentPosition() : pendingSeek;
    }

    public long getDuration() {
        return hasMedia() ? player.getDuration() : 0;
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    public boolean isFullScreen() {
        return playerState == PLAYER_FULL_SCREEN;
    }

    /** Full screen hides the system bars of the activity around this view. */
    public void startFullScreen() {
        // The library's VideoView also moves its player into the activity's decor view so that it
        // fills the window; this stub stays in its own layout and only changes the system UI
        // flags, so the video keeps its size.
        setPlayerState(PLAYER_FULL_SCREEN, View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void stopFullScreen() {
        setPlayerState(PLAYER_NORMAL, View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void setPlayerState(int state, int systemUi) {
        if (playerState == state) {
            return;
        }
        playerState = state;
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUi);
        }
        if (controller != null) {
            controller.onPlayerStateChanged(state);
        }
        if (listener != null) {
            listener.onPlayerStateChanged(state);
        }
    }

    /** Back leaves full screen; otherwise it is not handled here. */
    public boolean onBackPressed() {
        if (isFullScreen()) {
            stopFullScreen();
            return true;
        }
        return false;
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
        if (listener != null) {
            listener.onPlayStateChanged(state);
        }
    }
}
