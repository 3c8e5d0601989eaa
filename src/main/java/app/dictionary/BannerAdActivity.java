package app.dictionary;

import com.gg.app.qd.ev.BaseActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Activity base that shows one banner. loadAd must run before onPause or onResume, since both call
 * adView without a null check.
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
        adView.c();
        super.onPause();
    }

    @Override  public void onResume() {
        adView.d();
        super.onResume();
    }

}
