package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a wrapper of qx0. */
public final class k11 {
    public k11(qx0 a) {
    }
}
