/*
 * Re-exports two generated R.styleable attribute arrays under shorter static names.
 */
package dictionary;

import com.gg.app.qd.ev.R;

public final class Styleables {
    public static final int[] ScrimInsetsView = R.styleable.ScrimInsetsView;
    public static final int[] TintOnStateView = R.styleable.TintOnStateView;
}
