/*
 * Turns off only the light navigation bar flag: the mask names that flag and the value 0 clears
 * it.
 */
package app.window;

import static android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;

import android.view.WindowInsetsController;

public final class NavBarLightClearer {
    public static void clearLightNavigationBar(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(
                0,
                APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
