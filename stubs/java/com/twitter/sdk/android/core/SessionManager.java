// Stand-in for Twitter Kit's com.twitter.sdk.android.core.SessionManager, which no registry serves
// here.
package com.twitter.sdk.android.core;

/** Holds the active session, which stays null because sign-in is not available. */
public class SessionManager<T> {

    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
