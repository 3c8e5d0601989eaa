/*
 * Calling e builds an object through the stored yx0's a() and wraps it in a new k11.
 */
package com.google.android.gms.internal.ads;

public final class l11 implements cp2 {
    public final lp2 a;

    public l11(yx0 source) {
        this.a = source;
    }

    @Override
    public final Object e() {
        qx0 created = ((yx0) this.a).a();
        return new k11(created);
    }
}
