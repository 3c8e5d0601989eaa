package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a bundle writer. */
public interface cm1 {
    void c(Object bundle);
}
