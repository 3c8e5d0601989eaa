package parcel;

import android.os.Parcelable;

/** Stand-in for Play services AbstractSafeParcelable. */
public abstract class AbstractSafeParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
