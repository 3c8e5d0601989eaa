package ads.callback;

import android.os.IInterface;

/** Stand-in for the Google Mobile Ads IAppEventListener binder interface. */
public interface AppEventListener extends IInterface {
}
