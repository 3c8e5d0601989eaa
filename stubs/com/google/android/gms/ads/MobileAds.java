package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads MobileAds. a() = initialize: there is nothing to set up, so it
 * reports completion at once.
 */
public final class MobileAds {

    public static void a(Context context, t2.b_2 listener) {
        if (listener != null) {
            listener.a();
        }
    }
}
