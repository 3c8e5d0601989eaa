package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a data source of known length over another. */
public final class jf0 implements mk1 {
    public jf0(wg1 source, int length, mk1 delegate) {
    }
}
