package com.google.android.gms.internal.ads;

import android.util.SparseArray;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a transport-stream extractor with its readers by pid. */
public final class a6_2 {
    public final SparseArray<u5_2> e = new SparseArray<>();
}
