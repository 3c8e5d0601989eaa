package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a listener with a no-argument constructor. */
public final class tp1 {
}
