/*
 * Starts the Mobile Ads SDK on creation and at once requests an interstitial for the unit id in
 * the string resources. InterstitialLoadCallback stores the loaded ad in interstitialAd and
 * attaches FullScreenCallback, so the activity finishes once that ad is dismissed.
 */
package app.dictionary;

import android.os.Bundle;

import com.gg.app.qd.ev.BaseActivity;
import com.gg.app.qd.ev.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialActivity extends BaseActivity {

    public InterstitialAd interstitialAd;

    @Override
    public void onCreate( final Bundle savedInstanceState_ ) {
        super.onCreate( savedInstanceState_ );

        MobileAds.initialize( this, new InterstitialInitCallback() );

        final AdRequest.Builder builder = new AdRequest.Builder();
        final AdRequest adRequest = new AdRequest( builder );
        InterstitialAd.load( this, this.getString( 
            R.string.interstitial_ad_unit_id ), 
            adRequest, 
            new InterstitialLoadCallback( this ) );
    }

}
