package ads.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.SafeParcelReader;

/** Stand-in for the Google Mobile Ads creator of FlagBinderParcel (field 1 boolean, 2 IBinder). */
public final class FlagBinderParcelCreator implements Parcelable.Creator<FlagBinderParcel> {

    @Override
    public FlagBinderParcel createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.readObjectHeader(parcel);
        boolean enabled = false;
        IBinder binder = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 1:
                    enabled = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    binder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FlagBinderParcel(enabled, binder);
    }

    @Override
    public FlagBinderParcel[] newArray(int size) {
        return new FlagBinderParcel[size];
    }
}
