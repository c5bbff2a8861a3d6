// Stand-in for the YouTube Android Player API's com.google.android.youtube.player.YouTubePlayer,
// which no registry serves here. The stand-in never hands out a player.
package com.google.android.youtube.player;

/** Controls a YouTube video in a player view. */
public interface YouTubePlayer {

    void setPlayerStyle(PlayerStyle style);

    void cueVideo(String videoId);

    void play();

    void pause();

    void release();

    void setFullscreen(boolean fullscreen);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    /** A view or fragment that can initialize a player. */
    interface Provider {

        void initialize(String developerKey, OnInitializedListener listener);
    }

    /** Told whether a player could be created. */
    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** Told about the loading and playing of a video. */
    interface PlayerStateChangeListener {

        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /** Told about play, pause, stop, buffering and seeking. */
    interface PlaybackEventListener {

        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    /** The look of the player's controls. */
    enum PlayerStyle {
        /**
         * The API also has MINIMAL and CHROMELESS styles.
         */
        DEFAULT
    }

    /** Why a video could not be played. */
    enum ErrorReason {
        /**
         * The API defines many more reasons than this one.
         */
        UNKNOWN
    }
}
