/*
 * Stand-in for Google's YouTube Android Player API (com.google.android.youtube.player), a jar that no
 * registry serves. The real player is a device service; this view holds the place of the player in
 * layouts (activity_youtube) and initialize() hands out a plain player that keeps its own position
 * and playing state and reports them through the listeners, without playing any media.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    /**
     * The real view throws unless its context is a YouTubeBaseActivity; this one accepts any
     * context.
     */
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Always succeeds: the listener gets a new player on the main thread, not restored. */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        final StandInPlayer player = new StandInPlayer();
        player.handler.post(() -> listener.onInitializationSuccess(this, player, false));
    }

    /**
     * No media is fetched, so the duration stays unknown (0) and the position, which seeks set, is
     * kept between 0 and the duration. Listener calls are posted to the main thread, as the
     * service's would arrive.
     */
    private static final class StandInPlayer implements YouTubePlayer {
        final Handler handler = new Handler(Looper.getMainLooper());
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private String videoId;
        private boolean playing;
        private boolean started;
        private int positionMillis;
        private final int durationMillis = 0;

        /**
         * The style is ignored here; the real player applies it, and CHROMELESS hides all
         * controls.
         */
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void cueVideo(final String videoId) {
            this.videoId = videoId;
            playing = false;
            started = false;
            positionMillis = 0;
            handler.post(() -> {
                if (stateListener != null) stateListener.onLoading();
            });
            handler.post(() -> {
                if (stateListener != null) stateListener.onLoaded(videoId);
            });
        }

        @Override
        public void play() {
            if (videoId == null || playing) return;
            playing = true;
            final boolean first = !started;
            started = true;
            handler.post(() -> {
                if (first && stateListener != null) stateListener.onVideoStarted();
                if (playbackListener != null) playbackListener.onPlaying();
            });
        }

        @Override
        public void pause() {
            if (!playing) return;
            playing = false;
            handler.post(() -> {
                if (playbackListener != null) playbackListener.onPaused();
            });
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public int getCurrentTimeMillis() {
            return positionMillis;
        }

        @Override
        public int getDurationMillis() {
            return durationMillis;
        }

        @Override
        public void seekToMillis(int millis) {
            positionMillis = Math.max(0, Math.min(millis, durationMillis));
            final int position = positionMillis;
            handler.post(() -> {
                if (playbackListener != null) playbackListener.onSeekTo(position);
            });
        }

        @Override
        public void seekRelativeMillis(int millis) {
            seekToMillis(positionMillis + millis);
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }
    }
}
