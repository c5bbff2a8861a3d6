// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterSession, which no registry serves
// here.
package com.twitter.sdk.android.core;

/** A signed-in Twitter user's session; the stand-in never creates one. */
public class TwitterSession {
}
