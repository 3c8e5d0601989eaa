package com.google.android.gms.internal.ads;

import android.view.View;

/**
 * The app's own view helper (kept under the name the build gave it).
 */
public final class th {
    /**
     * The view's current vertical translation.
     */
    public static float c(View view) {
        return view.getTranslationY();
    }
}
