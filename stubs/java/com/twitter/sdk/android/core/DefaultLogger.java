// Stand-in for Twitter Kit's com.twitter.sdk.android.core.DefaultLogger, which no registry serves
// here.
package com.twitter.sdk.android.core;

/** Twitter Kit's logger at a given android.util.Log level; the stand-in logs nothing. */
public class DefaultLogger {

    public DefaultLogger(int logLevel) {
    }
}
