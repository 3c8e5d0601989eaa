package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: an owner of a be0 view holder. */
public class ml {
    public Object m;
}
