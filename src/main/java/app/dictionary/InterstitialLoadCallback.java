package app.dictionary;

import android.util.Log;

/**
 * Links a loaded interstitial to its activity and clears the reference when loading fails.
 */
public final class InterstitialLoadCallback extends y2.b_2 {

    public final InterstitialActivity activity;

    @Override
    public final void f( final Object ad_ ) {
        final InterstitialActivity owner = this.activity;
        final y2.a_2 ad = (y2.a_2)ad_;
        owner.interstitialAd = ad;
        Log.i( InterstitialLoadCallback.class.getSimpleName(), "onAdLoaded" );
        // The activity's reference is set before the full-screen callback is attached, and that
        // callback clears it later.
        owner.interstitialAd.c( new FullScreenCallback( this ) );
    }
    
    public InterstitialLoadCallback( final InterstitialActivity activity_ ) {
        activity = activity_;
    }

    @Override
    public final void d( final o2.i_2 ad ) {
        final InterstitialActivity activity = this.activity;
        Log.d( InterstitialLoadCallback.class.getSimpleName(), ad.toString() );
        // On failure the activity keeps no ad, and the argument is only logged.
        activity.interstitialAd = null;
    }

}
