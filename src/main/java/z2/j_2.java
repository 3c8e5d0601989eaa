/*
 * Holds two untyped objects, k and l, whose expected types depend on which interface method is
 * called. a_5 reads them as rj1 and byte[], while e reads them as pd1 and wb1. The d method only
 * casts its argument. Calling a method that does not match the objects given to the constructor
 * fails with ClassCastException.
 */
package z2;

import android.content.Context;

import com.google.android.gms.internal.ads.iw0;
import com.google.android.gms.internal.ads.jb0;
import com.google.android.gms.internal.ads.jf0;
import com.google.android.gms.internal.ads.jw0;
import com.google.android.gms.internal.ads.ks1;
import com.google.android.gms.internal.ads.kx0;
import com.google.android.gms.internal.ads.mk1;
import com.google.android.gms.internal.ads.pd1;
import com.google.android.gms.internal.ads.pf0;
import com.google.android.gms.internal.ads.rj1;
import com.google.android.gms.internal.ads.vr0;
import com.google.android.gms.internal.ads.wb1;
import com.google.android.gms.internal.ads.wg1;
import com.google.android.gms.internal.ads.wr;
import com.google.android.gms.internal.ads.wr2;
import com.google.android.gms.internal.ads.yr1;

public final class j_2 implements rj1, jw0, kx0 {

    public final Object k;
    public final Object l;

    public j_2(Object owner, Object loader) {
        this.k = owner;
        this.l = loader;
    }

    @Override
    public final mk1 a_5() {
        rj1 owner = (rj1) k;
        byte[] bytes = (byte[]) l;
        int i = pf0.F;
        mk1 delegate = owner.a_5();
        // The byte array is wrapped in wg1 and handed to jf0 along with its length and the mk1
        // from the owner.
        return new jf0(new wg1(bytes), bytes.length, delegate);
    }

    @Override
    public final void d(Object value) {
        // The cast is the only effect; a value that is not a wr2 throws ClassCastException.
        wr2 result = (wr2) value;
    }



    @Override
    public final void e(boolean flag, Context context, vr0 arg) throws iw0 {
        pd1 owner = (pd1) k;
        wb1 loader = (wb1) l;

        Throwable cause = null;
        try {
            ((ks1)loader.b).b((flag));
            int buildVersionCode = owner.c.m;
            ks1 adapter = (ks1) loader.b;
            // owner.c.m is compared with the Integer read for wr.v0. Below that value l1() is
            // called; otherwise J2 gets the context wrapped in u3.b_2.
            if (buildVersionCode < (Integer) v2.r_2.d.c.a(wr.v0)) {
                try {
                    adapter.a.l1();
                } catch (Throwable t) {
                    // Both branches wrap any throwable in yr1, so the single catch below handles
                    // either path; exceptions from the earlier b call are not caught.
                    throw new yr1(t);
                }
            } else {
                try {
                    adapter.a.J2(new u3.b_2<>(context));
                } catch (Throwable t) {
                    throw new yr1(t);
                }
            }
            return;
        } catch (yr1 e) {
            cause = e;
        }
        jb0.f("Cannot show interstitial.");
        // After logging, the yr1's cause, which is the original throwable, is rethrown inside iw0.
        throw new iw0(cause.getCause());
    }
}
