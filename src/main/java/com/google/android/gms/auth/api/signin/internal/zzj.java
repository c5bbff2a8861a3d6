/*
 * Sign-in call that, when run against the client, sends the stored options and a zzk wrapping this
 * call through the service's zzd. If the call fails, it yields a GoogleSignInResult with no
 * account and the failure status.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zzj extends zzp {
    final Context b;
    /**
     * Options given at construction, sent unchanged whenever c runs.
     */
    final GoogleSignInOptions c;

    zzj(GoogleApiClient googleApiClient, Context context, GoogleSignInOptions options) {
        super(googleApiClient);
        this.b = context;
        this.c = options;
    }

    @Override
    protected final void c(Api.AnyClient anyClient) throws RemoteException {
        ((zzv) ((zzh) anyClient).getService()).zzd(new zzk(this), this.c);
    }

    @Override
    protected final Result createFailedResult(Status status) {
        return new GoogleSignInResult(null, status);
    }
}
