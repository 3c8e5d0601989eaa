package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a source of mk1. */
public interface rj1 {
    mk1 a_5();
}
