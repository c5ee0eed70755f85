/*
 * Stand-in for Google's YouTube Android Player API (com.google.android.youtube.player), a jar that no
 * registry serves: the player handed to OnInitializedListener.onInitializationSuccess, with its
 * listener types. The real player is a device service; the stand-in (YouTubePlayerView.StandInPlayer)
 * only keeps its own state.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setPlayerStyle(PlayerStyle style);

    void cueVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    int getCurrentTimeMillis();

    int getDurationMillis();

    void seekToMillis(int millis);

    void seekRelativeMillis(int millis);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    /** What can create a player: YouTubePlayerView. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    /**
     * The real enum has many more reasons than these two.
     */
    enum ErrorReason {
        UNAUTHORIZED_OVERLAY,
        PLAYER_VIEW_NOT_VISIBLE
    }

    /**
     * The real enum also has DEFAULT and MINIMAL.
     */
    enum PlayerStyle {
        CHROMELESS
    }
}
