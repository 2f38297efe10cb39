/*
 * Feeds each frame of a float ValueAnimator into the target's view, as alpha when mode is 0 or as
 * equal X and Y scale for any other mode; the animator must produce Float values or the cast
 * fails.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Fixed per instance; 0 selects alpha, anything else scale.
     */
    public final int mode;
    public final ViewAnimationHolder target;

    public ViewAnimationUpdater(ViewAnimationHolder viewAnimationHolder, int mode) {
        this.mode = mode;
        this.target = viewAnimationHolder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ViewAnimationState viewAnimationState = this.target;
        switch (this.mode) {
            case 0:
                viewAnimationState.view.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            default: {
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                View view = viewAnimationState.view;
                // Both axes take the same value, so 0.5 halves width and height around the pivot.
                view.setScaleX(floatValue);
                view.setScaleY(floatValue);
                return;
            }
        }
    }
}
