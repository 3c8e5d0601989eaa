package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a type only. */
public interface d20 {
}
