package androidx.fragment.app;

/**
 * Stand-in for Google Mobile Ads FullScreenContentCallback (the obfuscator placed it under this
 * name): c = onAdDismissedFullScreenContent, e = onAdShowedFullScreenContent.
 */
public class s_2 {

    public void c() {
    }

    public void e() {
    }
}
