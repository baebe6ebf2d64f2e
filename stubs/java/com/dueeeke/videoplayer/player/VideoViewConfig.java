package com.dueeeke.videoplayer.player;

/** Stand-in for DKVideoPlayer's VideoViewConfig (not served by Maven Central): the player factory that VideoViews use. */
public class VideoViewConfig {

    private final PlayerFactory playerFactory;

    private VideoViewConfig(Builder builder) {
        // Left unset, this stays null here; the library defaults to its MediaPlayer factory.
        playerFactory = builder.playerFactory;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public PlayerFactory getPlayerFactory() {
        return playerFactory;
    }

    public static class Builder {
        private PlayerFactory playerFactory;

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            this.playerFactory = playerFactory;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
