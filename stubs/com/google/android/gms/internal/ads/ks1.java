package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a mediation interstitial adapter. */
public final class ks1 {
    public final Adapter a;
    public boolean immersive;

    public ks1(Adapter a) {
        this.a = a;
    }

    public void b(boolean immersive) {
        this.immersive = immersive;
    }

    public interface Adapter {
        void l1() throws RemoteException;

        void J2(u3.IObjectWrapper context) throws RemoteException;
    }
}
