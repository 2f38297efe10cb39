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

    public static float lerp(float f, float f2, float f3) {
        return TextUtil.lerp(f2, f, f3, f);
    }

    /**
     * Returns f at or below f3 and f2 at or above f4. For f3=10, f4=20, f5=15, it interpolates at
     * fraction 0.5. When f3 equals f4, an early return always fires, so it never divides by zero.
     */
    public static float lerpClamped(float f, float f2, float f3, float f4, float f5) {
        if (f5 <= f3) {
            return f;
        }
        if (f5 >= f4) {
            return f2;
        }
        return lerp(f, f2, (f5 - f3) / (f4 - f3));
    }

    /**
     * lerpInt(10, 0.25f, 30) = 10 + round(5.0) = 15. A fraction outside 0..1 extrapolates.
     */
    public static int lerpInt(int i, float f, int i2) {
        return Math.round(f * (i2 - i)) + i;
    }
}
