package com.google.android.gms.internal.ads;

import android.util.Log;

/** Stand-in for an internal type of the Google Mobile Ads SDK: the ads logger. */
public final class jb0 {
    public static void f(String message) {
        Log.w("Ads", message);
    }

    public static void e(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
