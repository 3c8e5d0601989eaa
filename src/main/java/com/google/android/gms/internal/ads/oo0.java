/*
 * Holds eight collaborators copied from a no0 builder; a() passes a new ne(2, null) to field c
 * cast to xt0, and b() calls n() on d before handing this object to h's C.
 */
package com.google.android.gms.internal.ads;

public class oo0 {
    public final rr1 a;
    public final ir1 b;
    public final bs0 c;
    public final hs0 d;
    public final eq1 e;
    public final jr0 f;
    public final gt0 g;
    public final ls0 h;

    public oo0(no0 builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        this.d = builder.d;
        this.e = builder.e;
        this.f = builder.f;
        this.g = builder.g;
        this.h = builder.h;
    }

    public void a() {
        xt0 sink = (xt0) this.c;
        sink.d0(new ne(2, null));
    }

    public void b() {
        this.d.n();
        this.h.C(this);
    }
}
