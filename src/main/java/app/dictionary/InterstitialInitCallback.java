package app.dictionary;

/**
 * Callback passed to MobileAds.a by InterstitialActivity; it does nothing when called.
 */
public final class InterstitialInitCallback implements t2.b_2 {
    @Override
    public final void a() {
    }
}
