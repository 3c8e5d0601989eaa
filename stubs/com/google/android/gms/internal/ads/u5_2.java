package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a section reader. */
public final class u5_2 {
    public u5_2(z5_2 reader) {
    }
}
