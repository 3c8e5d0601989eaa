package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a sink of ne events. */
public interface xt0 {
    void d0(ne event);
}
