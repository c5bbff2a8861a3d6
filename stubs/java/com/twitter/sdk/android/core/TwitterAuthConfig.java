// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterAuthConfig, which no registry
// serves here.
package com.twitter.sdk.android.core;

/** The app's consumer key and secret; the stand-in does not use them. */
public class TwitterAuthConfig {

    /**
     * Null key or secret are accepted here; Twitter Kit throws IllegalArgumentException.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
