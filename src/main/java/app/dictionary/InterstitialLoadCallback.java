/*
 * Receives the result of InterstitialAd.load for one InterstitialActivity. On success it stores
 * the ad on the activity and registers a FullScreenCallback that reaches the same activity through
 * this object. On failure it logs the error and clears the activity's ad field.
 */
package app.dictionary;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final InterstitialActivity activity;

    @Override
    public final void onAdLoaded( final Object ad_ ) {
        final InterstitialActivity owner = this.activity;
        // The cast assumes the loader passes an InterstitialAd; any other object throws
        // ClassCastException.
        final InterstitialAd ad = (InterstitialAd)ad_;
        owner.interstitialAd = ad;
        Log.i( InterstitialLoadCallback.class.getSimpleName(), "onAdLoaded" );
        owner.interstitialAd.setFullScreenContentCallback( new FullScreenCallback( this ) );
    }
    
    public InterstitialLoadCallback( final InterstitialActivity activity_ ) {
        activity = activity_;
    }

    @Override
    public final void onAdFailedToLoad( final LoadAdError ad ) {
        final InterstitialActivity activity = this.activity;
        Log.d( InterstitialLoadCallback.class.getSimpleName(), ad.toString() );
        activity.interstitialAd = null;
    }

}
