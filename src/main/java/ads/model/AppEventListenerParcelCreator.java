/*
 * Rebuilds an AppEventListenerParcel from a Parcel by reading tagged fields up to the object's end
 * position. It then passes the enabled flag and both binders to the AppEventListenerParcel
 * constructor.
 */
package ads.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.SafeParcelReader;

public final class AppEventListenerParcelCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int objectEnd = SafeParcelReader.readObjectHeader(parcel);
        IBinder publisherBinder = null;
        // Fields absent from the parcel keep these defaults: false and null binders.
        boolean enabled = false;
        IBinder listenerBinder = null;
        while (parcel.dataPosition() < objectEnd) {
            final int header = parcel.readInt();
            // Casting to char keeps the header's low 16 bits as the field id; for example,
            // 0x00080002 selects case 2. Other ids are skipped, and a repeated id keeps the last
            // value read.
            switch ((char)header) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
                case 3: {
                    publisherBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                }
                case 2: {
                    listenerBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                }
                case 1: {
                    enabled = SafeParcelReader.readBoolean(parcel, header);
                    break;
                }
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        return new AppEventListenerParcel(enabled, listenerBinder, publisherBinder);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new AppEventListenerParcel[n];
    }
}
