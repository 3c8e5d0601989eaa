package ads.callback;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import u3.IObjectWrapper;

/** Stand-in for the Play services IObjectWrapper.Stub.asInterface read of a reply parcel. */
public final class ObjectWrapperHelper {

    public static IObjectWrapper readObjectWrapper(Parcel reply) {
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
        if (local instanceof IObjectWrapper) {
            return (IObjectWrapper) local;
        }
        // Remote binder: bare lambda here; Play services wraps a Proxy.
        return () -> binder;
    }
}
