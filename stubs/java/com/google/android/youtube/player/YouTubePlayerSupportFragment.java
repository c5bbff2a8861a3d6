// Stand-in for the YouTube Android Player API's
// com.google.android.youtube.player.YouTubePlayerSupportFragment, which no registry serves here:
// a fragment without a view that plays nothing.
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

/** A fragment meant to hold a YouTube player; initializing it always fails as SERVICE_MISSING. */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /** Reports at once, on the calling thread, that the YouTube service is missing. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
    }
}
