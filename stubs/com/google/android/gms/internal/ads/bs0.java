package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a component (castable to xt0). */
public interface bs0 {
}
