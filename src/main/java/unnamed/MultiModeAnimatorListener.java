/*
 * One Animator listener type whose behaviour is picked by an integer mode, with target cast to a
 * different type for each mode. Modes cover notifying drawable callbacks, forwarding to a motion
 * strategy or action-mode callback, resetting fields on behaviours and views when an animation
 * ends, restarting a popup animation, and cycling a colour index on each repeat. Any mode/event
 * pair without a case falls through to AnimatorListenerAdapter's empty default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import java.lang.ref.Reference;
import java.util.ArrayList;

public final class MultiModeAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Each event method reads this to decide how to cast target; a target of the wrong type fails
     * with ClassCastException when the event fires.
     */
    public final int mode;
    public final Object target;

    /**
     * Always mode 12; the view argument is not kept.
     */
    public MultiModeAnimatorListener(ActionModeCallback actionModeCallback, View view) {
        this.mode = 12;
        this.target = actionModeCallback;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (mode) {
            case 1:
                AnimatedDrawable drawable = (AnimatedDrawable) target;
                // Callbacks are iterated over a copy, so a callback that unregisters itself during
                // dispatch does not disturb the loop.
                ArrayList arrayList = new ArrayList(drawable.callbacks);
                int size = arrayList.size();
                for (int i2 = 0; i2 < size; i2++) {
                    ((DrawableAnimationCallback) arrayList.get(i2)).onAnimationStart(drawable);
                }
                return;
            case 5:
                ((MotionStrategy) target).onAnimationStart(animator);
                return;
            case 12:
                ((ActionModeCallback) target).onStart();
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (mode) {
            // Mode 0 clears the same two fields on cancel and on end, so both ways of stopping
            // leave the layout in the same state.
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) target;
                actionBarOverlayLayout.w = null;
                actionBarOverlayLayout.k = false;
                return;
            case 5:
                ((MotionStrategy) target).onAnimationCancel();
                return;
            case 12:
                ((ActionModeCallback) target).onCancel();
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Used only by the mode 1 loop.
        int i = 0;
        switch (mode) {
            case 0: {
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) target;
                actionBarOverlayLayout.w = null;
                actionBarOverlayLayout.k = false;
                return;
            }
            case 1: {
                AnimatedDrawable drawable = (AnimatedDrawable) target;
                ArrayList arrayList = new ArrayList(drawable.callbacks);
                int size = arrayList.size();
                while (i < size) {
                    ((DrawableAnimationCallback) arrayList.get(i)).onAnimationEnd(drawable);
                    i++;
                }
                return;
            }
            case 2: {
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) target;
                // After the animation, L is called with STATE_HIDDEN. The view held by U is
                // re-laid out only if the reference still exists and has not been cleared.
                bottomSheetBehavior.L(BottomSheetBehavior.STATE_HIDDEN);
                Reference reference = bottomSheetBehavior.U;
                if (reference != null && reference.get() != null) {
                    ((View) bottomSheetBehavior.U.get()).requestLayout();
                }
                return;
            }
            case 3: {
                DropdownPopup dropdownPopup = (DropdownPopup) target;
                // Mode 3 resets, then starts the animator again, so each end triggers another run.
                dropdownPopup.reset();
                dropdownPopup.animator.start();
                return;
            }
            case 4:
                ((ExpandableTransformationBehavior) target).b = null;
                return;
            case 5:
                ((MotionStrategy) target).onAnimationEnd();
                return;
            case 6:
                ((HideBottomViewOnScrollBehavior) target).i = null;
                return;
            case 8: {
                TranslationAnimator translationAnimator = (TranslationAnimator) target;
                // Mode 8 returns both the view's translation and the stored progress to zero.
                translationAnimator.view.setTranslationY(0.0f);
                translationAnimator.setProgress(0.0f);
                return;
            }
            case 9: {
                View view = (View) target;
                // Mode 9 makes the view visible again once the animation ends; a null target is
                // skipped.
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 10: {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                // The side-sheet counterpart of mode 2, using x and p.
                sideSheetBehavior.x(SideSheetBehavior.STATE_HIDDEN);
                Reference reference = sideSheetBehavior.p;
                if (reference != null && reference.get() != null) {
                    ((View) sideSheetBehavior.p.get()).requestLayout();
                }
                return;
            }
            case 11:
                ((AnimatedTarget) target).onAnimationFinished();
                // Mode 11 removes itself after notifying, so the target hears of only the first
                // end of this animator.
                animator.removeListener(this);
                return;
            case 12:
                ((ActionModeCallback) target).onEnd();
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        switch (mode) {
            case 7:
                super.onAnimationRepeat(animator);
                ColorCyclingAnimator colorAnimator = (ColorCyclingAnimator) target;
                // Mode 7 advances to the next colour and wraps: with 3 colours, index 2 becomes 0.
                // colorsChanged records that the index moved.
                colorAnimator.colorIndex = (colorAnimator.colorIndex + 1) % colorAnimator.spec.indicatorColors.length;
                colorAnimator.colorsChanged = true;
                return;
            default:
                super.onAnimationRepeat(animator);
                return;
        }
    }

    /**
     * General constructor. The caller must pass a target whose type matches the mode.
     */
    public MultiModeAnimatorListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
