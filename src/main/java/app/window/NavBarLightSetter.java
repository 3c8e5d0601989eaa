/*
 * Turns on only the light navigation bar flag, so the bar draws dark icons; the mask leaves other
 * appearance flags unchanged.
 */
package app.window;

import static android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;

import android.view.WindowInsetsController;

public final class NavBarLightSetter {
    public static void applyLightNavigationBar(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(
                APPEARANCE_LIGHT_NAVIGATION_BARS,
                APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
