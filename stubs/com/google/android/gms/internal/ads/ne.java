package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a small runnable holder tagged with a kind and an owner. */
public final class ne {
    public ne(int kind, Object owner) {
    }
}
