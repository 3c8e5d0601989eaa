package ads.callback;

import android.os.IBinder;

import z3.RemoteProxyBase;

/** Stand-in for the Google Mobile Ads IAppEventListener proxy over a remote binder. */
public final class AppEventListenerProxy extends RemoteProxyBase implements AppEventListener {

    public AppEventListenerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IAppEventListener");
    }
}
