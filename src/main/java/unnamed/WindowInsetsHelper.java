/*
 * Static wrappers that change the look of the system bars or the visibility of the status bar
 * through a WindowInsetsController.
 */
package unnamed;

import android.view.WindowInsets;
import android.view.WindowInsetsController;

public abstract class WindowInsetsHelper {
    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        // The first argument is the new value and the second is the mask, so (0, 8) clears only
        // APPEARANCE_LIGHT_STATUS_BARS and leaves the other flags as they are.
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        // Mask and value 16 set APPEARANCE_LIGHT_NAVIGATION_BARS alone, and passing 0 with mask 16
        // below clears it.
        windowInsetsController.setSystemBarsAppearance(16, 16);
    }

    public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 16);
    }

    public static void showStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.show(WindowInsets.Type.statusBars());
    }

    public static void hideStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.hide(WindowInsets.Type.statusBars());
    }
}
