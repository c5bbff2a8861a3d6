// Stand-in for the YouTube Android Player API's
// com.google.android.youtube.player.YouTubeInitializationResult, which no registry serves here.
package com.google.android.youtube.player;

/** Why a player could not be initialized. */
public enum YouTubeInitializationResult {
    /**
     * The API defines many more results than this one.
     */
    SERVICE_MISSING
}
