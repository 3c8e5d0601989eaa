package app.dictionary;

/**
 * Either callback drops the activity's ad reference, but only c() also finishes the activity.
 */
public final class FullScreenCallback extends androidx.fragment.app.s_2 {

    public final InterstitialLoadCallback owner;

    public FullScreenCallback( final InterstitialLoadCallback owner_ ) {
        owner = owner_;
    }

    @Override
    public final void c() {
        owner.activity.interstitialAd = null;
        owner.activity.finish();
    }

    @Override
    public final void e() {
        owner.activity.interstitialAd = null;
    }

}
