/*
 * A Runnable that reads w from the owner's m field, cast to be0, and calls e with the two stored
 * ints when w is not null.
 */
package com.google.android.gms.internal.ads;

public final class ll implements Runnable {
    public final ml m;
    public final int k;
    public final int l;

    /**
     * Only the first two ints are kept; the last int and the float are dropped.
     */
    public ll(ml owner, int width, int height, int ignored, float ignoredValue) {
        this.m = owner;
        this.k = width;
        this.l = height;
    }

    @Override
    public final void run() {
        wc0 target = ((be0) this.m.m).w;
        if (target != null) {
            target.e(this.k, this.l);
        }
    }
}
