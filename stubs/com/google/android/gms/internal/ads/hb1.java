package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a static event state. */
public final class hb1 {
    public static int m;
}
