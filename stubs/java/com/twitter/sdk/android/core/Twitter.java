// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Twitter, which no registry serves here.
package com.twitter.sdk.android.core;

/** Twitter Kit's entry point; the stand-in has nothing to set up. */
public final class Twitter {

    private Twitter() {
    }

    public static void initialize(TwitterConfig config) {
    }
}
