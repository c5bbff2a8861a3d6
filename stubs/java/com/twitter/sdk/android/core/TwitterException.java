// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterException, which no registry
// serves here.
package com.twitter.sdk.android.core;

/** A failure reported by Twitter Kit. */
public class TwitterException extends RuntimeException {

    public TwitterException(String detailMessage) {
        super(detailMessage);
    }

    public TwitterException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
