/*
 * Keeps two untyped fields, source and target, whose real types are fixed by the constructor used;
 * each interface method casts them back. a() adds map entries to an a6_2 target, d_5 deletes rows
 * using a String source, and f passes ad.a() to an m30 source. Calling a method on an instance
 * built by a non-matching constructor fails with ClassCastException.
 */
package app.dictionary;

import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;
import com.google.android.gms.ads.AdError;

import com.google.android.gms.internal.ads.a6_2;
import com.google.android.gms.internal.ads.cc1;
import com.google.android.gms.internal.ads.d20;
import com.google.android.gms.internal.ads.d6_2;
import com.google.android.gms.internal.ads.hb1;
import com.google.android.gms.internal.ads.jb0;
import com.google.android.gms.internal.ads.kx0;
import com.google.android.gms.internal.ads.m30;
import com.google.android.gms.internal.ads.o71;
import com.google.android.gms.internal.ads.s61;
import com.google.android.gms.internal.ads.t5_2;
import com.google.android.gms.internal.ads.tt1;
import com.google.android.gms.internal.ads.u23;
import com.google.android.gms.internal.ads.u5_2;
import com.google.android.gms.internal.ads.vr2;
import com.google.android.gms.internal.ads.wr2;
import com.google.android.gms.internal.ads.yf2;
import com.google.android.gms.internal.ads.z5_2;

public final class MultiHandler implements t5_2, z2.d_2, tt1, kx0 {

    //  core fields
    public Object target;
    public Object source;

    //  constuctor(s)
    public MultiHandler() {
    }

    public MultiHandler( final a6_2 target_ ) {
        target = target_;
        // a() reuses this single s61 for every entry rather than making one per entry.
        source = new s61( 4, new byte[4] );
    }

    public MultiHandler( final hb1 target_, final String source_ ) {
        target = target_;
        source = source_;
    }

    public MultiHandler( final m30 source_, final d20 target_ ) {
        source = source_;
        target = target_;
    }

    public MultiHandler( final vr2 source_, final yf2 target_ ) {
        source = source_;
        target = target_;
    }

    public MultiHandler( final String source_, final String[] target_ ) {
        source = source_;
        target = target_;
    }

    //  implementations
    @Override public final void a( final o71 packet ) {
        a6_2 aClass;
        int entryNumber, streamId;
        if (packet.m() != 0) {
            return;
        }

        if ((packet.m() & 0x80) == 0) {
            return;
        }
        packet.f(6);
        int numEntries = (packet.c - packet.b) / 4;
        // The entry count is c - b divided by 4, rounded down: a span of 14 gives 3 iterations and
        // a span under 4 gives none. Key 0 is removed from the map after the loop whether or not
        // an entry added it.
        for (int i = 0; i < numEntries; i++) {
            final s61 reader = (s61)source;
            packet.a(reader.a, 0, 4);
            reader.c(0);
            entryNumber = ((s61)source).a(16);
            ((s61)source).e(3);
            if (entryNumber == 0) {
                ((s61)source).e(13);
            } else {
                streamId = ((s61)source).a(13);
                //   if there is no entry for this stream id
                if (((a6_2)target).e.get(streamId) == null) {
                    //  add one
                    aClass = (a6_2)target;
                    // A new u5_2 is added only when the stream id has no entry yet, so an id seen
                    // twice keeps its first object.
                    aClass.e.put(streamId, new u5_2(
                        //
                        new z5_2(aClass, streamId)));
                }
            }
        }
        ((a6_2) target).e.remove(0);
    }

    @Override public final Object d_5( final Object database_ ) {
        final String queryId = (String)source;
        final SQLiteDatabase database = (SQLiteDatabase)database_;
        final int state = hb1.m;
        // SQLiteDatabase.delete binds the two ? placeholders in order, so only rows whose
        // gws_query_id equals source and whose event_state is "0" are deleted; null is returned
        // whatever the row count.
        database.delete( "offline_buffered_pings", "gws_query_id = ? AND event_state = ?",
            new String[]{ queryId, Integer.toString( 0 ) } );
        return null;
    }

    @Override  public final void b(cc1 adjuster, u23 output, d6_2 generator) {

    }

    @Override public final void d( final Object target_ ) {
        final wr2 target = (wr2)target_;
    }

    @Override public final void f( final AdError ad ) {
        // A RemoteException from r is caught and passed to jb0.e with an empty message, so f never
        // throws it.
        try {
            ((m30) source).r(ad.a());
        } catch(RemoteException e) {
            jb0.e("", e);
        }
    }

}
