/*
 * Sign-in call that casts the client to zzh and sends its zzn() value with a zzo callback through
 * the service's zzf. A failure comes back as the bare Status, which itself serves as the Result.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zzn extends zzp {
    zzn(GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    @Override
    protected final void c(Api.AnyClient anyClient) throws RemoteException {
        zzh signInApiClient = (zzh) anyClient;
        ((zzv) signInApiClient.getService()).zzf(new zzo(this), signInApiClient.zzn());
    }

    @Override
    protected final Result createFailedResult(Status status) {
        return status;
    }
}
