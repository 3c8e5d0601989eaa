package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a component given the oo0 holder. */
public interface ls0 {
    void C(oo0 holder);
}
