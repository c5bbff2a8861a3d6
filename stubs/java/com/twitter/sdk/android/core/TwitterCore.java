// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterCore, which no registry serves
// here.
package com.twitter.sdk.android.core;

/** Gives the session manager, which has no session, and an API client whose calls fail. */
public class TwitterCore {

    private static TwitterCore instance;

    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();
    private final TwitterApiClient apiClient = new TwitterApiClient();

    /**
     * This needs no Twitter.initialize; Twitter Kit throws IllegalStateException without it.
     */
    public static synchronized TwitterCore getInstance() {
        if (instance == null) {
            instance = new TwitterCore();
        }
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    public TwitterApiClient getApiClient() {
        return apiClient;
    }
}
