package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a listener notified with s(). */
public interface nr0 {
    void s();
}
