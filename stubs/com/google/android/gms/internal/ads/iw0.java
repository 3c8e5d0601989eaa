package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a failure to show an ad. */
public final class iw0 extends Exception {
    public iw0(Throwable cause) {
        super(cause);
    }
}
