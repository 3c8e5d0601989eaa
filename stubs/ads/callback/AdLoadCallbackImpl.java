package ads.callback;

/** Stand-in for the Google Mobile Ads IAdLoadCallback implementation that the stub dispatches to. */
public abstract class AdLoadCallbackImpl extends AdLoadCallbackStub {

    public abstract void onAdLoaded();

    public abstract void onAdLoadResult(AdLoadResultParcel result);
}
