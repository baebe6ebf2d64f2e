package com.dueeeke.videoplayer.player;

/** Stand-in for DKVideoPlayer's VideoViewManager (not served by Maven Central): holds the app-wide player config. */
public class VideoViewManager {

    private static VideoViewConfig config;

    public static void setConfig(VideoViewConfig viewConfig) {
        config = viewConfig;
    }

    public static VideoViewConfig getConfig() {
        if (config == null) {
            config = VideoViewConfig.newBuilder().build();
        }
        return config;
    }
}
