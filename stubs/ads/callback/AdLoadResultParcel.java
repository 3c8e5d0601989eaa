package ads.callback;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the Google Mobile Ads ad-load result parcel (it carries no fields here). */
public final class AdLoadResultParcel implements Parcelable {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<AdLoadResultParcel>() {
        @Override
        public AdLoadResultParcel createFromParcel(Parcel parcel) {
            return new AdLoadResultParcel();
        }

        @Override
        public AdLoadResultParcel[] newArray(int size) {
            return new AdLoadResultParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
