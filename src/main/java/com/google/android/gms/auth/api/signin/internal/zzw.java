/*
 * Client-side stub for the ISignInService descriptor it passes to its superclass. Each of its
 * three calls builds a parcel with t(), adds the callback and then the options through zzf.zzd,
 * and sends it with v() under its own transaction code: 101 for zzd, 102 for zze, 103 for zzf.
 * Argument order and codes must match what the service side reads, because a parcel is read back
 * in the order it was written.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class zzw extends com.google.android.gms.internal.auth.zzd implements zzv {
    zzw(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.auth.api.signin.internal.ISignInService");
    }

    @Override
    public final void zzd(zzt callback, GoogleSignInOptions googleSignInOptions) throws RemoteException {
        Parcel parcel = t();
        com.google.android.gms.internal.auth.zzf.zzd(parcel, callback);
        com.google.android.gms.internal.auth.zzf.zzd(parcel, googleSignInOptions);
        v(101, parcel);
    }

    @Override
    public final void zze(zzt callback, GoogleSignInOptions googleSignInOptions) throws RemoteException {
        Parcel parcel = t();
        com.google.android.gms.internal.auth.zzf.zzd(parcel, callback);
        com.google.android.gms.internal.auth.zzf.zzd(parcel, googleSignInOptions);
        v(102, parcel);
    }

    @Override
    public final void zzf(zzt callback, GoogleSignInOptions googleSignInOptions) throws RemoteException {
        Parcel parcel = t();
        com.google.android.gms.internal.auth.zzf.zzd(parcel, callback);
        com.google.android.gms.internal.auth.zzf.zzd(parcel, googleSignInOptions);
        v(103, parcel);
    }
}
