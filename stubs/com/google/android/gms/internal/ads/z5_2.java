package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a PMT reader for one pid. */
public final class z5_2 {
    public final a6_2 owner;
    public final int pid;

    public z5_2(a6_2 owner, int pid) {
        this.owner = owner;
        this.pid = pid;
    }
}
