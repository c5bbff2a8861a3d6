// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Result, which no registry serves here.
package com.twitter.sdk.android.core;

import retrofit2.Response;

/** The value of a successful Twitter call, with the HTTP response it came in. */
public class Result<T> {

    public final T data;
    public final Response response;

    public Result(T data, Response response) {
        this.data = data;
        this.response = response;
    }
}
