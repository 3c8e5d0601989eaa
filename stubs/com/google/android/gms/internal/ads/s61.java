package com.google.android.gms.internal.ads;

/**
 * Stand-in for an internal type of the Google Mobile Ads SDK (ExoPlayer's ParsableBitArray):
 * c = setPosition, a = readBits, e = skipBits; positions count bits.
 */
public final class s61 {
    public byte[] a;
    public int position;

    /**
     * Ignores limit, which ExoPlayer's ParsableBitArray keeps as its byte limit.
     */
    public s61(int limit, byte[] data) {
        this.a = data;
    }

    public void c(int bitPosition) {
        position = bitPosition;
    }

    public int a(int bits) {
        int value = 0;
        for (int i = 0; i < bits; i++, position++) {
            value = value << 1 | (a[position >> 3] >> (7 - (position & 7))) & 1;
        }
        return value;
    }

    public void e(int bits) {
        position += bits;
    }
}
