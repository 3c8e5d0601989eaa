/*
 * Receives binder calls for the ad-load callback interface and dispatches by transaction code: 1
 * reports a load, 2 unmarshals and forwards a result parcel, and any other code is refused.
 */
package ads.callback;

import android.os.Parcel;

import com.google.android.gms.internal.ads.sd;
import com.google.android.gms.internal.ads.td;

public abstract
class
AdLoadCallbackStub
    extends sd
    implements AdLoadCallback
{
    public AdLoadCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

    @Override
    public final boolean s4(int i, Parcel parcel, Parcel parcel2) {
        if (i == 1) {
            ((AdLoadCallbackImpl) this).onAdLoaded();
        } else if (i != 2) {
            return false;
        } else {
            AdLoadResultParcel createFromParcel = (AdLoadResultParcel) td.a(parcel, AdLoadResultParcel.CREATOR);
            td.b(parcel);
            ((AdLoadCallbackImpl) this).onAdLoadResult(createFromParcel);
        }
        // Both handled codes write an empty success reply before returning true.
        parcel2.writeNoException();
        return true;
    }
}
