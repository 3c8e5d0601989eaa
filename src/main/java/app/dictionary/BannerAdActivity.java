/*
 * Base activity for screens with a banner: loadAd starts the Mobile Ads SDK, keeps the given
 * AdView and loads a default ad request into it. The lifecycle overrides then pause, resume and
 * destroy that stored view before handing each call on to BaseActivity.
 */
package app.dictionary;

import com.gg.app.qd.ev.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class BannerAdActivity extends BaseActivity {

    /**
     * Assigned only in loadAd.
     */
    public AdView adView;

    public void initAds() {
        MobileAds.initialize( this, new BannerInitCallback() );
    }

    /**
     * loadAd calls MobileAds.initialize itself, so initAds does not have to run first.
     */
    public final void loadAd( final AdView adBannerView ) {
        MobileAds.initialize( this, new BannerInitCallback() );

        adView = adBannerView;

        final AdRequest.Builder builder = new AdRequest.Builder();
        final AdRequest adRequest = new AdRequest( builder );
        adView.loadAd( adRequest );
    }

    @Override
    public void onDestroy() {
        if( adView != null ) {
            adView.removeAllViews();
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override  public void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override  public void onResume() {
        adView.resume();
        super.onResume();
    }

}
