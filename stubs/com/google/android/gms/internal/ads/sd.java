package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for an internal type of the Google Mobile Ads SDK: the base of binder stubs. A call
 * checks the interface token, then goes to s4(code, data, reply).
 */
public abstract class sd extends Binder implements IInterface {

    public sd(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > 0xFFFFFF) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return s4(code, data, reply);
    }

    public boolean s4(int code, Parcel data, Parcel reply) throws RemoteException {
        return false;
    }
}
