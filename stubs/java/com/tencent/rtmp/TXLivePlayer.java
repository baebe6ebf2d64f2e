package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;

/**
 * Stand-in for the Tencent live SDK's TXLivePlayer (its decoder cannot load on the JVM): it plays
 * no media, but connects to the stream's server (an HTTP request for http(s) urls, a TCP connection
 * for rtmp urls) and reports PLAY_EVT_PLAY_BEGIN when it answers, PLAY_ERR_NET_DISCONNECT when it
 * does not, on the main thread.
 */
public class TXLivePlayer {
    private static final int TIMEOUT_MS = 5000;

    private TXCloudVideoView view;
    private ITXLivePlayListener listener;
    private boolean playing;
    private int generation;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** Returns 0 when playing starts, -1 for an empty url. */
    public int startLivePlay(String playUrl, int playType) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        playing = true;
        int run = ++generation;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean reached = reachable(playUrl);
            main.post(() -> {
                if (run != generation || !playing) {
                    return;
                }
                playing = reached;
                if (listener != null) {
                    Bundle param = new Bundle();
                    param.putString(TXLiveConstants.EVT_DESCRIPTION, reached ? "play begin" : "network disconnected");
                    listener.onPlayEvent(reached ? TXLiveConstants.PLAY_EVT_PLAY_BEGIN : TXLiveConstants.PLAY_ERR_NET_DISCONNECT, param);
                }
            });
        }).start();
        return 0;
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        playing = false;
        generation++;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    private static boolean reachable(String playUrl) {
        try {
            URI uri = new URI(playUrl);
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
            if (scheme.equals("http") || scheme.equals("https")) {
                HttpURLConnection c = (HttpURLConnection) new URL(playUrl).openConnection();
                c.setConnectTimeout(TIMEOUT_MS);
                c.setReadTimeout(TIMEOUT_MS);
                try {
                    return c.getResponseCode() / 100 == 2;
                } finally {
                    c.disconnect();
                }
            }
            if (scheme.equals("rtmp") && uri.getHost() != null) {
                try (Socket s = new Socket()) {
                    s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), TIMEOUT_MS);
                    return true;
                }
            }
        } catch (Exception e) {
            // An unparsable or unreachable url ends as a disconnect.
        }
        return false;
    }
}
