package com.google.android.gms.internal.ads;

/** Stand-in for an internal type of the Google Mobile Ads SDK: the builder of oo0. */
public class no0 {
    public rr1 a;
    public ir1 b;
    public bs0 c;
    public hs0 d;
    public eq1 e;
    public jr0 f;
    public gt0 g;
    public ls0 h;
}
