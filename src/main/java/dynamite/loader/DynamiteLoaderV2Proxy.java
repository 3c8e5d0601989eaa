/*
 * Client-side binder proxy for the second version of the dynamite loader interface. Both load
 * methods write the same four arguments in the same order: context wrapper, name, int and a second
 * wrapper. They differ only in transaction code, 3 or 2.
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

public final class DynamiteLoaderV2Proxy extends RemoteProxyBase {

    /**
     * Sent under code 3; swapping codes with loadModule would call the other remote operation.
     */
    public final IObjectWrapper loadModuleAlternate(ContextObjectWrapper contextObjectWrapper, String s, int i, ContextObjectWrapper contextObjectWrapper2) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelUtils.writeStrongInterface(parcel, contextObjectWrapper);
        parcel.writeString(s);
        parcel.writeInt(i);
        ParcelUtils.writeStrongInterface(parcel, contextObjectWrapper2);
        return ObjectWrapperHelper.readObjectWrapper(transactAndReadReply(parcel, 3));
    }

    public final IObjectWrapper loadModule(ContextObjectWrapper contextObjectWrapper, String s, int i, ContextObjectWrapper contextObjectWrapper2) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelUtils.writeStrongInterface(parcel, contextObjectWrapper);
        parcel.writeString(s);
        parcel.writeInt(i);
        ParcelUtils.writeStrongInterface(parcel, contextObjectWrapper2);
        return ObjectWrapperHelper.readObjectWrapper(transactAndReadReply(parcel, 2));
    }

    public DynamiteLoaderV2Proxy(IBinder iBinder) {
        // The descriptor must match the remote V2 interface name.
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }
}
