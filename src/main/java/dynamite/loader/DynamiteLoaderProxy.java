/*
 * Client-side binder proxy for the remote dynamite loader interface. Each load method marshals its
 * arguments into a fresh data parcel and sends it under its own transaction code. The write order
 * in every method must match what the remote side reads, since parcels carry no field names. The
 * shared helper turns each reply back into an object wrapper.
 */
package dynamite.loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import u3.ContextObjectWrapper;
import u3.IObjectWrapper;
import ads.callback.ObjectWrapperHelper;
import z3.ParcelUtils;
import z3.RemoteProxyBase;

public final class DynamiteLoaderProxy extends RemoteProxyBase {

    public final IObjectWrapper loadModule(ContextObjectWrapper contextObjectWrapper, String s, int i) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelUtils.writeStrongInterface(parcel, contextObjectWrapper);
        parcel.writeString(s);
        parcel.writeInt(i);
        // Code 2 carries a context wrapper, a string and an int. Codes 4, 7 and 8 below differ
        // only in their code and trailing arguments.
        return ObjectWrapperHelper.readObjectWrapper(transactAndReadReply(parcel, 2));
    }

    public final IObjectWrapper loadModuleAlternate(ContextObjectWrapper contextObjectWrapper, String s, int i) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelUtils.writeStrongInterface(parcel, contextObjectWrapper);
        parcel.writeString(s);
        parcel.writeInt(i);
        return ObjectWrapperHelper.readObjectWrapper(transactAndReadReply(parcel, 4));
    }

    public final IObjectWrapper loadModuleWithFlags(ContextObjectWrapper contextObjectWrapper, String s, boolean z, long j) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelUtils.writeStrongInterface(parcel, contextObjectWrapper);
        parcel.writeString(s);
        // The flag travels as an int, 1 for true and 0 for false, and comes ahead of the long.
        parcel.writeInt(z ? 1 : 0);
        parcel.writeLong(j);
        return ObjectWrapperHelper.readObjectWrapper(transactAndReadReply(parcel, 7));
    }

    public DynamiteLoaderProxy(IBinder iBinder) {
        // The descriptor must equal the name the remote interface expects.
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    public final IObjectWrapper loadModuleWithWrapper(ContextObjectWrapper contextObjectWrapper, String s, int i, ContextObjectWrapper contextObjectWrapper2) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelUtils.writeStrongInterface(parcel, contextObjectWrapper);
        parcel.writeString(s);
        parcel.writeInt(i);
        ParcelUtils.writeStrongInterface(parcel, contextObjectWrapper2);
        return ObjectWrapperHelper.readObjectWrapper(transactAndReadReply(parcel, 8));
    }
}
