package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads LoadAdError. */
public class LoadAdError extends AdError {
    /** Error code 3 of the ads SDK: the request succeeded but no ad was available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
