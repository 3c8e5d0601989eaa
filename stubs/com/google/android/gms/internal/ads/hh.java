package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: the default hg. */
public final class hh implements hg {
}
