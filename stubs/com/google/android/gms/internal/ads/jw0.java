package com.google.android.gms.internal.ads;

import android.content.Context;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a show action. */
public interface jw0 {
    void e(boolean immersive, Context context, vr0 listener) throws iw0;
}
