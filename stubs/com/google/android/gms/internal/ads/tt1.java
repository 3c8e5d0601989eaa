package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a database function. */
public interface tt1 {
    Object d_5(Object database);
}
