package com.google.android.gms.internal.ads;

/**
 * Stand-in for an internal type of the Google Mobile Ads SDK (ExoPlayer's ParsableByteArray):
 * data a, read position b, limit c.
 */
public final class o71 {
    public byte[] a;
    public int b;
    public int c;

    /**
     * Unchecked, unlike ExoPlayer, which rejects positions outside 0..limit.
     */
    public void e(int position) {
        b = position;
    }

    public void f(int count) {
        b += count;
    }

    public int m() {
        return a[b++] & 0xFF;
    }

    public int h() {
        return m() << 24 | m() << 16 | m() << 8 | m();
    }

    public void a(byte[] buffer, int offset, int length) {
        System.arraycopy(a, b, buffer, offset, length);
        b += length;
    }
}
