/*
 * Adapts an EasingFunction to Android's Interpolator: each animation fraction is passed to it, and
 * the double result is narrowed to float.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class EasingInterpolator implements Interpolator {
    /**
     * Stored, but every branch of getInterpolation makes the same call, so it never changes the
     * result.
     */
    public final int mode;
    public final EasingFunction easing;

    public EasingInterpolator(EasingFunction easing, int mode) {
        this.mode = mode;
        this.easing = easing;
    }

    @Override
    public final float getInterpolation(float value) {
        double result;
        switch (mode) {
            case 0:
                result = easing.apply(value);
                break;
            case 1:
                result = easing.apply(value);
                break;
            default:
                result = easing.apply(value);
                break;
        }
        return (float)result;
    }
}
