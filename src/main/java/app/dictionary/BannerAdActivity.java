package app.dictionary;

import com.gg.app.qd.ev.BaseActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Activity base that shows one banner. A subclass that never calls loadAd (or has no adView) has
 * no banner to pause or resume.
 */
public class BannerAdActivity extends BaseActivity {

    public AdView adView;

    public void initAds() {
        MobileAds.a( this, new BannerInitCallback() );
    }

    public final void loadAd( final AdView adBannerView ) {
        MobileAds.a( this, new BannerInitCallback() );

        adView = adBannerView;

        final o2.e_2.a_2 builder = new o2.e_2.a_2();
        final o2.e_2 adRequest = new o2.e_2( builder );
        adView.b( adRequest );
    }

    @Override
    public void onDestroy() {
        if( adView != null ) {
            // Child views are removed first, then the ad view is torn down, and only then the
            // activity.
            adView.removeAllViews();
            adView.a();
        }

        super.onDestroy();
    }

    @Override  public void onPause() {
        if( adView != null ) adView.c();
        super.onPause();
    }

    @Override  public void onResume() {
        if( adView != null ) adView.d();
        super.onResume();
    }

}
