/*
 * Base for binder proxies: keeps the remote IBinder and its interface descriptor, and offers
 * helpers for calls. t() starts a request parcel with the descriptor as its interface token. u()
 * makes a call and returns the reply, v() makes a call and drops the reply, and w() sends one-way.
 * Every call helper recycles the request parcel, so callers must not reuse it afterwards.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zaa implements IInterface {
    private final IBinder zaa;
    private final String zab;

    protected zaa(IBinder iBinder, String str) {
        this.zaa = iBinder;
        this.zab = str;
    }

    @Override
    public IBinder asBinder() {
        return this.zaa;
    }

    protected final Parcel t() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.zab);
        return obtain;
    }

    protected final Parcel u(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.zaa.transact(i, parcel, obtain, 0);
            // readException rethrows any exception the remote side wrote into the reply, so a
            // failed call surfaces here rather than as a bad reply.
            obtain.readException();
            // On success the caller owns the returned reply and has to recycle it.
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    protected final void v(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.zaa.transact(i, parcel, obtain, 0);
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }

    /**
     * One-way call: flag 1 does not wait and no reply parcel is made; the code argument i is
     * sent as the transaction code.
     */
    protected final void w(int i, Parcel parcel) throws RemoteException {
        try {
            this.zaa.transact(i, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }
}
