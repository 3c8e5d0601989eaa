package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a listener registry: d(listener, executor) registers a listener. */
public class cc0 {
    public final Map<Object, Object> listeners = new HashMap<>();

    public final synchronized void d(Object listener, Object executor) {
        listeners.put(listener, executor);
    }
}
