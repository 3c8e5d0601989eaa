package z3;

import android.os.IInterface;
import android.os.Parcel;

/** Stand-in for the Play services parcel helper that writes an interface's binder. */
public final class ParcelUtils {

    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
