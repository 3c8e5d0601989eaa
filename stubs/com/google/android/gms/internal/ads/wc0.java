package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a size listener. */
public interface wc0 {
    void e(int width, int height);
}
