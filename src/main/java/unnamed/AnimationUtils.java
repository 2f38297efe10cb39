package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Shared interpolator instances and float/int interpolation helpers.
 */
public abstract class AnimationUtils {
    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final TableInterpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new TableInterpolator();
    public static final TableInterpolator FAST_OUT_LINEAR_IN_INTERPOLATOR = new TableInterpolator(TableInterpolator.FAST_OUT_LINEAR_IN_PATH);
    public static final TableInterpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR = new TableInterpolator(TableInterpolator.LINEAR_OUT_SLOW_IN_PATH);
    public static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    public static float lerp(float startValue, float endValue, float fraction) {
        return TextUtil.lerp(endValue, startValue, fraction, startValue);
    }

    /**
     * Returns startValue at or below startFraction and endValue at or above endFraction. For
     * startFraction=10, endFraction=20, fraction=15, it interpolates at fraction 0.5. When
     * startFraction equals endFraction, an early return always fires, so it never divides by zero.
     */
    public static float lerp(float startValue, float endValue, float startFraction, float endFraction, float fraction) {
        if (fraction <= startFraction) {
            return startValue;
        }
        if (fraction >= endFraction) {
            return endValue;
        }
        return lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction));
    }

    /**
     * lerpInt(10, 0.25f, 30) = 10 + round(5.0) = 15. A fraction outside 0..1 extrapolates.
     */
    public static int lerpInt(int startValue, float fraction, int endValue) {
        return Math.round(fraction * (endValue - startValue)) + startValue;
    }
}
