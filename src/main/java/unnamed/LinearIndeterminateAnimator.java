/*
 * Drives an indeterminate linear progress indicator by animating its animationFraction property. A
 * looping animator runs from 0 to 1 every 1800 ms. A one-shot lastAnimator can finish a paused
 * cycle from lastFraction up to 1. Both animators are created lazily by startAnimation, so
 * resumeAnimation does nothing until that has run. Colour state lives in the inherited
 * segmentColors, reset to the first indicator colour combined with the drawable's totalAlpha.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.tormedor.xinfenshopmerchant.R;

public final class LinearIndeterminateAnimator extends IndeterminateAnimator {
    public static final MultiProperty ANIMATION_FRACTION = new MultiProperty("animationFraction", 13, Float.class);
    public static final int[] LINE_END_OFFSETS = new int[]{1267, 1000, 333, 0};
    public static final int[] LINE_START_OFFSETS = new int[]{533, 567, 850, 750};
    /**
     * The looping animator; it stays null until the first startAnimation call.
     */
    public ObjectAnimator animator;
    public final Interpolator[] interpolators;
    /**
     * One-shot animator used only by resumeAnimation; it ends at 1 and does not repeat.
     */
    public ObjectAnimator lastAnimator;
    public float lastFraction;
    public DrawableAnimationCallback mAnimationCallback = null;
    public boolean restarting;
    public int segmentIndex = 0;
    public final LinearSpec spec;

    @Override
    public final void resumeAnimation() {
        // Acts only after startAnimation has run and while the one-shot is idle. The loop is
        // cancelled first, so the two never drive the property together. The remainder keeps the
        // loop's speed: with lastFraction 0.25 it animates 0.25 to 1 over (1 − 0.25) × 1800 = 1350
        // ms. If the drawable is hidden, the loop stays cancelled and nothing restarts.
        if (this.lastAnimator != null && !this.lastAnimator.isRunning()) {
            cancelAnimation();
            if (((ProgressIndicatorDrawable) this.drawable).isVisible()) {
                this.lastAnimator.setFloatValues(new float[]{this.lastFraction, 1.0f});
                this.lastAnimator.setDuration((long) ((1.0f - this.lastFraction) * 1800.0f));
                this.lastAnimator.start();
            }
        }
    }

    public LinearIndeterminateAnimator(Context context, LinearSpec spec) {
        super(2);
        this.spec = spec;
        this.interpolators = new Interpolator[]{AnimationUtils.loadInterpolator(context, R.anim.linear_indeterminate_line1_head_interpolator), AnimationUtils.loadInterpolator(context, R.anim.linear_indeterminate_line1_tail_interpolator), AnimationUtils.loadInterpolator(context, R.anim.linear_indeterminate_line2_head_interpolator), AnimationUtils.loadInterpolator(context, R.anim.linear_indeterminate_line2_tail_interpolator)};
    }

    @Override
    public final void startAnimation() {
        if (this.animator == null) {
            // Loops 0 to 1 every 1800 ms forever. A null
            // interpolator means linear timing.
            this.animator = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION, new float[]{0.0f, 1.0f});
            this.animator.setDuration(1800);
            this.animator.setInterpolator(null);
            this.animator.setRepeatCount(ValueAnimator.INFINITE);
            this.animator.addListener(new LinearAnimatorListener(this, 0));
        }
        if (this.lastAnimator == null) {
            // With a single value, the start comes from the property's current value.
            // resumeAnimation replaces both values anyway.
            this.lastAnimator = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION, new float[]{1.0f});
            this.lastAnimator.setDuration(1800);
            this.lastAnimator.setInterpolator(null);
            this.lastAnimator.addListener(new LinearAnimatorListener(this, 1));
        }
        // Both segments begin with the same colour, so the first cycle shows no colour split.
        this.segmentIndex = 0;
        ((int[]) this.segmentColors)[0] = ColorUtil.compositeAlpha(this.spec.indicatorColors[0], ((ProgressIndicatorDrawable) this.drawable).totalAlpha);
        ((int[]) this.segmentColors)[1] = ((int[]) this.segmentColors)[0];
        // Only the loop is started; lastAnimator runs only through resumeAnimation.
        this.animator.start();
    }

    @Override
    public final void setAnimationCallback(DrawableAnimationCallback callback) {
        this.mAnimationCallback = callback;
    }

    @Override
    public final void cancelAnimation() {
        // Stops only the loop. Before the first startAnimation call there is nothing to cancel.
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    @Override
    public final void clearAnimationCallback() {
        this.mAnimationCallback = null;
    }

    @Override
    public final void resetColors() {
        // Same colour reset as startAnimation, but without starting anything.
        this.segmentIndex = 0;
        int color = ColorUtil.compositeAlpha(this.spec.indicatorColors[0], ((ProgressIndicatorDrawable) this.drawable).totalAlpha);
        ((int[]) this.segmentColors)[0] = color;
        ((int[]) this.segmentColors)[1] = color;
    }
}
