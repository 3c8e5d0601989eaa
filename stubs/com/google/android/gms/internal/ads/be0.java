package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a view holder with a size listener. */
public class be0 {
    public wc0 w;
}
