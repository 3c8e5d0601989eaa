/*
 * e() does its work once per instance: flag o, checked and set under lock m, lets only the first
 * call pass two pairs of objects to the inherited d.
 */
package com.google.android.gms.internal.ads;

public final class o00 extends cc0 {
    public boolean o;
    public final Object m = new Object();
    public final t00 n;

    public o00(t00 dispatcher) {
        this.n = dispatcher;
    }

    public final void e() {
        synchronized (this.m) {
            if (!this.o) {
                this.o = true;
                d(new tp1(), new kb0());
                d(new d3.c_2(4, this), new ne(1, this));
            }
        }
    }
}
