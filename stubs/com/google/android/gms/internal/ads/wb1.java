package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a holder of a ks1 adapter. */
public final class wb1 {
    public Object b;
}
