package app.dictionary;

import android.os.Bundle;

import com.gg.app.qd.ev.BaseActivity;
import com.gg.app.qd.ev.R;
import com.google.android.gms.ads.MobileAds;

/**
 * Starts ad initialization and an interstitial load each time it is created.
 */
public class InterstitialActivity extends BaseActivity {

    public y2.a_2 interstitialAd;

    @Override
    public void onCreate( final Bundle savedInstanceState_ ) {
        super.onCreate( savedInstanceState_ );

        MobileAds.a( this, new InterstitialInitCallback() );

        final o2.e_2.a_2 builder = new o2.e_2.a_2();
        final o2.e_2 adRequest = new o2.e_2( builder );
        // The ad unit id comes from a string resource. The load result goes to a callback holding
        // this activity.
        y2.a_2.b( this, this.getString( 
            R.string.interstitial_ad_unit_id ), 
            adRequest, 
            new InterstitialLoadCallback( this ) );
    }

}
