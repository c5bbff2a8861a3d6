/*
 * Sign-in call that casts the client to zzh and sends its zzn() value with a zzm callback through
 * the service's zze. A failure comes back as the bare Status, which itself serves as the Result.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zzl extends zzp {
    zzl(GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    @Override
    protected final void c(Api.AnyClient anyClient) throws RemoteException {
        zzh signInApiClient = (zzh) anyClient;
        ((zzv) signInApiClient.getService()).zze(new zzm(this), signInApiClient.zzn());
    }

    @Override
    protected final Result createFailedResult(Status status) {
        return status;
    }
}
