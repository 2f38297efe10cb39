/*
 * Forwards each ValueAnimator frame to one UI target, picking the action by the kind number given
 * with the target at construction. Each branch casts the target to its own type and pushes the
 * current animated value or fraction into it. A kind paired with the wrong target type throws
 * ClassCastException on the first frame. Any kind other than 0 to 5 falls to the default branch,
 * which scales a TextView evenly on both axes.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public AnimatorUpdateHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0: {
                float value = (float) animation.getAnimatedValue();
                ShapeBackground background = ((BottomSheetBehavior) target).i;
                if (background != null) {
                    background.setProgress(value);
                }
                break;
            }
            case 1:
                ((CollapsingToolbarLayout) target).setScrimAlpha((int) animation.getAnimatedValue());
                break;
            case 2:
                // Maps a 0 to 1 float to a 0 to 255 alpha, truncating, so 0.5f gives 127 and 1.0f
                // gives 255.
                final int alpha = (int) ((float) animation.getAnimatedValue() * 255.0f);
                final DualScrimViews ds = ((DualScrimViews) target);
                ds.firstScrim.setAlpha(alpha);
                ds.secondScrim.setAlpha(alpha);
                ds.parentView.invalidate();
                break;
            case 3:
                ((FractionHolder) target).fraction = animation.getAnimatedFraction();
                break;
            case 4:
                ((TabLayout) target).scrollTo((int) animation.getAnimatedValue(), 0);
                break;
            case 5:
                ((TextInputLayout) target).u0.p((float) animation.getAnimatedValue());
                break;
            default: {
                float animatedValue = (float) animation.getAnimatedValue();
                final TextView view = (TextView) target;
                view.setScaleX(animatedValue);
                view.setScaleY(animatedValue);
                break;
            }
        }
    }
}
