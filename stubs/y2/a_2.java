package y2;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Mobile Ads InterstitialAd. b() = load: no ad is ever served, so every load
 * reports "no fill" to the callback and no instance is ever made.
 */
public abstract class a_2 {

    public static void b(Context context, String adUnitId, o2.e_2 request, b_2 callback) {
        callback.d(new o2.i_2(o2.i_2.ERROR_CODE_NO_FILL, "No fill."));
    }

    /** setFullScreenContentCallback */
    public abstract void c(androidx.fragment.app.s_2 callback);

    public abstract void show(Activity activity);
}
