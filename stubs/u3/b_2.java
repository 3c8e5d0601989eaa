package u3;

import android.os.Binder;
import android.os.IBinder;

/** Stand-in for Play services ObjectWrapper: a local binder that carries one object. */
public final class b_2<T> extends Binder implements ContextObjectWrapper {
    public final T a;

    public b_2(T value) {
        this.a = value;
        attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
