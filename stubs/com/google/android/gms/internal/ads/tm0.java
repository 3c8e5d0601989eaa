package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a listener dispatcher tagged with a kind. */
public final class tm0 {
    public tm0(int kind) {
    }
}
