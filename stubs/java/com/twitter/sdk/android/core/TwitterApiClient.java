// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterApiClient, which no registry
// serves here.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

/** Gives Twitter's REST services; the stand-in's calls all fail. */
public class TwitterApiClient {

    public AccountService getAccountService() {
        return new AccountService();
    }
}
