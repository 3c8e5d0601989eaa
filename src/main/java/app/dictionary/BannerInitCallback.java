package app.dictionary;

/**
 * Callback passed to MobileAds.a by BannerAdActivity; it does nothing when called.
 */
public final class BannerInitCallback implements t2.b_2 {
    @Override
    public final void a() {
    }
}
