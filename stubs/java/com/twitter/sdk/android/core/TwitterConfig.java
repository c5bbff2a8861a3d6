// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterConfig, which no registry serves
// here.
package com.twitter.sdk.android.core;

import android.content.Context;

/** The settings passed to Twitter.initialize. */
public final class TwitterConfig {

    private TwitterConfig() {
    }

    /** Collects the settings; the stand-in uses none of them. */
    public static final class Builder {

        /**
         * A null context is accepted here; Twitter Kit throws IllegalArgumentException.
         */
        public Builder(Context context) {
        }

        public Builder logger(DefaultLogger logger) {
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig();
        }
    }
}
