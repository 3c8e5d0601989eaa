package app.dictionary;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Callback passed to MobileAds.initialize by BannerAdActivity; it does nothing when called.
 */
public final class BannerInitCallback implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete() {
    }
}
