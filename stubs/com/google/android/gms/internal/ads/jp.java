package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Stand-in for an internal type of the Google Mobile Ads SDK (SafeParcelWriter): u = begin object
 * header, h = write boolean, k = write IBinder, x = finish object header. A header int holds the
 * field id in its low 16 bits and the size in the high 16 bits, or 0xFFFF and a size int after it.
 */
public final class jp {

    public static int u(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void h(Parcel parcel, int id, boolean value) {
        parcel.writeInt(4 << 16 | id);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void k(Parcel parcel, int id, IBinder binder) {
        if (binder == null) {
            return;
        }
        int start = u(parcel, id);
        parcel.writeStrongBinder(binder);
        x(parcel, start);
    }

    public static void x(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
