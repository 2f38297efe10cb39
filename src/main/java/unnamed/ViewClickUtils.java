/*
 * Reports whether the given view currently has a click listener attached.
 */
package unnamed;

import android.view.View;

public abstract class ViewClickUtils {
    public static boolean hasClickListeners(View view) {
        return view.hasOnClickListeners();
    }
}
