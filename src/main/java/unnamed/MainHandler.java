/*
 * The static initializer reads AnimationUtils, which forces its interpolators to be created, and
 * builds a Handler on the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

public abstract class MainHandler {
    public static final int DEFAULT_MESSAGE_ID = 0;

    static {
        // Loads the shared interpolators.
        LinearInterpolator interpolator = AnimationUtils.LINEAR_INTERPOLATOR;
        new Handler(Looper.getMainLooper(), new MessageHandlerCallback(0));
    }
}
