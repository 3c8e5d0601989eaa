package ads.callback;

/** Stand-in for a Google Mobile Ads internal: the client version read before wrapping a binder. */
public final class AdsVersion {
    public static int version;
}
