/*
 * Wraps a boolean and an IBinder for passing through a Parcel. writeToParcel writes the boolean
 * under field number 1 and the binder under field number 2, and the constructor stores both as
 * given, null included.
 */
package ads.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.jp;

import parcel.AbstractSafeParcelable;

public final class FlagBinderParcel extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<FlagBinderParcel> CREATOR = new FlagBinderParcelCreator();
        
    public final boolean enabled;
    public final IBinder binder;
    
    @Override
    public final void writeToParcel(final Parcel parcel, int objectHeader) {
        objectHeader = jp.u(parcel, 20293);
        jp.h(parcel, 1, this.enabled);
        jp.k(parcel, 2, this.binder);
        jp.x(parcel, objectHeader);
    }
    
    public FlagBinderParcel(final boolean enabled, final IBinder binder) {
        this.enabled = enabled;
        this.binder = binder;
    }
}
