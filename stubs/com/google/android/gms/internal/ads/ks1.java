package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a mediation interstitial adapter. */
public final class ks1 {
    public Adapter a;

    /** Sets immersive mode; nothing here reads it. */
    public void b(boolean immersive) {
    }

    public interface Adapter {
        void l1() throws RemoteException;

        void J2(u3.IObjectWrapper context) throws RemoteException;
    }
}
