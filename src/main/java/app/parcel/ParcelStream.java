/*
 * Writes and reads fields of an android Parcel as tagged records: a length int, a tag int, then
 * the value. The length counts from the record's first byte to its end. Writing goes writeTag,
 * value writes, then endTag or the next writeTag, which back-fills the length. Reading calls
 * seekTag to hop from record to record between startPosition and endPosition, then reads the
 * value. copy gives a nested stream over the same Parcel and the same caches.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Method;

public final class ParcelStream extends ParcelAccessorBase {
    public final int endPosition;
    public final Parcel parcel;
    public final String indent;
    /**
     * Maps each tag to the Parcel offset of its length placeholder; a repeated tag keeps the
     * newest offset.
     */
    public final SparseIntArray offsets = new SparseIntArray();
    /**
     * Offset where the next unread record starts; seekTag moves it forward by each record's
     * length.
     */
    public int position;
    /**
     * Tag of the record still being written, or -1 when none is open, in which case endTag does
     * nothing.
     */
    public int pendingTag = -1;
    /**
     * Tag from the last record header seekTag read; -1 before any read.
     */
    public int nextTag = -1;
    public final int startPosition;

    @Override
    public ParcelStream copy() {
        // The child starts at the current data position and ends where the current record ends, or
        // at this stream's end if no record was consumed; e.g. after seekTag read a 12-byte record
        // at 100, the child spans 108 to 112.
        return new ParcelStream(parcel, parcel.dataPosition(), position == startPosition ? endPosition : position, indent + "  ", readMethodCache, writeMethodCache, parcelizerCache);
    }

    public ParcelStream(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new SimpleArrayMap<String, Method>(), new SimpleArrayMap<String, Method>(), new SimpleArrayMap<String, Class>());
    }

    public ParcelStream(Parcel parcel, int startPosition, int endPosition, String indent,
                        SimpleArrayMap<String, Method> readMethodCache, SimpleArrayMap<String, Method> writeMethodCache, SimpleArrayMap<String, Class> parcelizerCache) {
        super(readMethodCache, writeMethodCache, parcelizerCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.indent = indent;
    }

    @Override
    public boolean readBoolean() {
        return parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        final int length = parcel.readInt();
        // A -1 length, written by writeByteArray for null, gives null.
        if (length < 0) return null;
        final byte[] byteArray = new byte[length];
        parcel.readByteArray(byteArray);
        return byteArray;
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    // Skips forward field by field until the tag is found; stops early once the
    // current tag sorts (as a string) after the requested one.
    @Override
    public boolean seekTag(int tag) {
        int length;
        // Tags compare as strings, so when seeking 9 a record tagged 10 is skipped rather than
        // ending the search, because "10" sorts before "9".
        while (position < endPosition && nextTag != tag) {
            if (String.valueOf(nextTag).compareTo(String.valueOf(tag)) > 0) return false;
            parcel.setDataPosition(position);
            length = parcel.readInt();
            nextTag = parcel.readInt();
            position += length;
        }
        return nextTag == tag;
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return parcel.readParcelable(ParcelStream.class.getClassLoader());
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public void writeTag(int tag) {
        endTag();
        pendingTag = tag;
        offsets.put(tag, parcel.dataPosition());
        writeInt(0);
        writeInt(tag);
    }

    @Override
    public void writeBoolean(boolean b) {
        parcel.writeInt(b ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] b) {
        if (b != null) {
            parcel.writeInt(b.length);
            parcel.writeByteArray(b);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeCharSequence(CharSequence cs) {
        TextUtils.writeToParcel(cs, parcel, 0);
    }

    @Override
    public void writeInt(int i) {
        parcel.writeInt(i);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(String s) {
        parcel.writeString(s);
    }

    // Back-fills the length placeholder of the field currently being written.
    public void endTag() {
        final int tag = pendingTag;
        if (tag < 0) return;
        final int start = offsets.get(tag);
        final int end = parcel.dataPosition();
        parcel.setDataPosition(start);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
