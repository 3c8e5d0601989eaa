package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a section payload reader. */
public interface t5_2 {
    void a(o71 data);

    void b(cc1 adjuster, u23 output, d6_2 generator);
}
