package app.dictionary;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Either callback drops the activity's ad reference, but only onAdDismissedFullScreenContent()
 * also finishes the activity.
 */
public final class FullScreenCallback extends FullScreenContentCallback {

    public final InterstitialLoadCallback owner;

    public FullScreenCallback( final InterstitialLoadCallback owner_ ) {
        owner = owner_;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        owner.activity.interstitialAd = null;
        owner.activity.finish();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        owner.activity.interstitialAd = null;
    }

}
