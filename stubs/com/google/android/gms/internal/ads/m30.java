package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** Stand-in for an internal type of the Google Mobile Ads SDK: a remote failure listener. */
public interface m30 {
    void r(Object error) throws RemoteException;
}
