package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: an ad configuration whose c.m is the build version. */
public final class pd1 {
    public final Version c = new Version();

    public static final class Version {
        public int m;
    }
}
