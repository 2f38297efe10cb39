/*
 * Forwards each animation frame's float value to a target, paired with a fixed second value
 * captured at construction.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class FloatValueListener implements ValueAnimator.AnimatorUpdateListener {
    public final FloatUpdateTarget target;
    public final float value;

    public FloatValueListener(FloatUpdateTarget floatUpdateTarget, float value) {
        this.target = floatUpdateTarget;
        this.value = value;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values; any other type makes this cast throw
        // ClassCastException.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.target.onFloatValueChanged(floatValue, this.value);
    }
}
