package com.google.android.gms.internal.ads;

import org.json.JSONObject;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a JSON writer. */
public interface a10 {
    JSONObject g(Object value);
}
