package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a PMT reader for one pid. */
public final class z5_2 {
    public z5_2(a6_2 owner, int pid) {
    }
}
