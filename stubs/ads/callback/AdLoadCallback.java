package ads.callback;

/** Stand-in for the Google Mobile Ads IAdLoadCallback interface. */
public interface AdLoadCallback {
}
