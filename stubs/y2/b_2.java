package y2;

/** Stand-in for Google Mobile Ads InterstitialAdLoadCallback: f = onAdLoaded, d = onAdFailedToLoad. */
public abstract class b_2 {

    public void f(Object ad) {
    }

    public void d(o2.i_2 error) {
    }
}
