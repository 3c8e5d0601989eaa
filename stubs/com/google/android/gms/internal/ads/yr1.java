package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a wrapped adapter failure. */
public final class yr1 extends Exception {
    public yr1(Throwable cause) {
        super(cause);
    }
}
