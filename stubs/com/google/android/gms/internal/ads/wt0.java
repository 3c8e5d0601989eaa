package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a one-argument callback. */
public interface wt0 {
    void d(Object value);
}
