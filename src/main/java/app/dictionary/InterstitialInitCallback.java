package app.dictionary;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Callback passed to MobileAds.initialize by InterstitialActivity; it does nothing when called.
 */
public final class InterstitialInitCallback implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete() {
    }
}
