package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: the flag holding the minimum build that passes a context. */
public final class wr {
    public static final Object v0 = Integer.valueOf(0);
}
