/*
 * Carries an enabled flag, an app event listener and a second binder through a Parcel. The
 * constructor turns the raw listener binder into an AppEventListener, and writeToParcel turns it
 * back into a binder with asBinder. AppEventListenerParcelCreator reads those fields and rebuilds
 * the parcel through the same constructor.
 */
package ads.model;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.jp;

import ads.callback.AdsVersion;
import ads.callback.AppEventListener;
import ads.callback.AppEventListenerProxy;

import parcel.AbstractSafeParcelable;

@Deprecated
public final class AppEventListenerParcel extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<AppEventListenerParcel> CREATOR = new AppEventListenerParcelCreator();
    public final boolean enabled;
    public final AppEventListener listener;
    public final IBinder publisherBinder;
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // Field numbers 1, 2 and 3 written below are the ids AppEventListenerParcelCreator
        // switches on when reading.
        final int objectHeader = jp.u(parcel, 20293);
        jp.h(parcel, 1, this.enabled);
        final IInterface listener = this.listener;
        // A null listener is written as a null binder, which the creator hands back to the
        // constructor as null.
        jp.k(parcel, 2, (listener == null) ? null : listener.asBinder());
        jp.k(parcel, 3, this.publisherBinder);
        jp.x(parcel, objectHeader);
    }
    
    public AppEventListenerParcel(final boolean enabled, final IBinder binder, final IBinder publisherBinder) {
        this.enabled = enabled;
        AppEventListener listener;
        // queryLocalInterface returns the local object when the binder lives in this process. For
        // a remote binder it returns null, so the binder is wrapped in an AppEventListenerProxy
        // instead.
        if (binder != null) {
            final int version = AdsVersion.version;
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
            if (queryLocalInterface instanceof AppEventListener) {
                listener = (AppEventListener)queryLocalInterface;
            }
            else {
                listener = new AppEventListenerProxy(binder);
            }
        }
        else {
            listener = null;
        }
        this.listener = listener;
        this.publisherBinder = publisherBinder;
    }
}
