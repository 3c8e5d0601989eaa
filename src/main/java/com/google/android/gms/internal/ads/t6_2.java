package com.google.android.gms.internal.ads;

/**
 * The app's own string helper (kept under the name the build gave it).
 */
public final class t6_2 {
    public static String b(String a, String b, String c) {
        return a + b + c;
    }
}
