package com.bellelio.mia.player;

/**
 * Playback state of the radio audio that ForegroundService broadcasts to PlayerFragment.
 */
public enum AudioPlayBackStatus {
    /**
     * Declaration order sets ordinal(), so reordering changes any stored or compared ordinal.
     */
    RESET,
    STOPPED,
    PLAYING,
    PAUSED,
    BUFFERING,
    INVALID,
    COMPLETED
}
