// Stand-in for Twitter Kit's com.twitter.sdk.android.core.services.AccountService, which no
// registry serves here: its call fails because Twitter is not available in this build.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Twitter's account endpoints. */
public class AccountService {

    static final String UNAVAILABLE = "Twitter is not available in this build";

    /**
     * verifyCredentials returns a call that never sends a request: execute throws IOException and
     * enqueue reports a TwitterException at once on the calling thread, unlike Twitter Kit, whose
     * call queries the account endpoint.
     */
    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new UnavailableCall<>();
    }

    /** A call that never reaches Twitter and always fails. */
    private static final class UnavailableCall<T> implements Call<T> {

        private boolean executed;
        private boolean canceled;

        @Override
        public Response<T> execute() throws IOException {
            executed = true;
            throw new IOException(UNAVAILABLE);
        }

        @Override
        public void enqueue(Callback<T> callback) {
            executed = true;
            callback.onFailure(this, new TwitterException(UNAVAILABLE));
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<T> clone() {
            return new UnavailableCall<>();
        }

        @Override
        public Request request() {
            return new Request.Builder().url("https://api.twitter.com/1.1/account/verify_credentials.json").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
