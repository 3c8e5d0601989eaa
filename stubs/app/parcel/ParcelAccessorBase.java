package app.parcel;

import android.os.Parcelable;

import java.lang.reflect.Method;

import androidx.collection.SimpleArrayMap;

/** Stand-in for androidx.versionedparcelable VersionedParcel: the field reader/writer with its caches. */
public abstract class ParcelAccessorBase {
    public final SimpleArrayMap<String, Method> readMethodCache;
    public final SimpleArrayMap<String, Method> writeMethodCache;
    public final SimpleArrayMap<String, Class> parcelizerCache;

    public ParcelAccessorBase(SimpleArrayMap<String, Method> readMethodCache, SimpleArrayMap<String, Method> writeMethodCache, SimpleArrayMap<String, Class> parcelizerCache) {
        this.readMethodCache = readMethodCache;
        this.writeMethodCache = writeMethodCache;
        this.parcelizerCache = parcelizerCache;
    }

    /**
     * androidx's VersionedParcel also has concrete readers and writers that take a field id and
     * build on these abstract primitives; only the primitives are kept here.
     */
    public abstract ParcelAccessorBase copy();

    public abstract boolean readBoolean();

    public abstract byte[] readByteArray();

    public abstract CharSequence readCharSequence();

    public abstract boolean seekTag(int tag);

    public abstract int readInt();

    public abstract <T extends Parcelable> T readParcelable();

    public abstract String readString();

    public abstract void writeTag(int tag);

    public abstract void writeBoolean(boolean value);

    public abstract void writeByteArray(byte[] value);

    public abstract void writeCharSequence(CharSequence value);

    public abstract void writeInt(int value);

    public abstract void writeParcelable(Parcelable value);

    public abstract void writeString(String value);
}
