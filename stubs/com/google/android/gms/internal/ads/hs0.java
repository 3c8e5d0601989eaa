package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a component started with n(). */
public interface hs0 {
    void n();
}
