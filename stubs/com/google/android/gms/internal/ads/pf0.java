package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a static counter. */
public final class pf0 {
    public static int F;
}
