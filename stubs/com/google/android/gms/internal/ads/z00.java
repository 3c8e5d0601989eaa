package com.google.android.gms.internal.ads;

import org.json.JSONObject;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a JSON reader. */
public interface z00 {
    Object b(JSONObject json);
}
