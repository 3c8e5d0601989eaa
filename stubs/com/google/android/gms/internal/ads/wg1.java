package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a byte array data source. */
public final class wg1 implements mk1 {
    public wg1(byte[] data) {
    }
}
