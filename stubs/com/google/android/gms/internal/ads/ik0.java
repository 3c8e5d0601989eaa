package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a listener dispatcher tagged with a kind. */
public final class ik0 {
    public ik0(int kind) {
    }
}
