package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a provider of qx0. */
public interface yx0 extends lp2 {
    qx0 a();
}
