package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {
    public final ActionMenuView actionMenuView; // 底部导航栏的actionMenuView
    public final BottomAppBar bottomAppBar;

    public final boolean animateFab;

    /**
     * Android animators still call onAnimationEnd after a cancel, so this flag is what keeps a
     * cancelled run from making the final call.
     */
    public boolean cancelled; // 动画是否被取消

    public final int targetPosition;


    public BottomAppBarAnimatorListener(BottomAppBar bottomAppBar, ActionMenuView actionMenuView,
                                        int targetPosition, boolean animateFab) {
        this.bottomAppBar = bottomAppBar;
        this.actionMenuView = actionMenuView;
        this.targetPosition = targetPosition;
        this.animateFab = animateFab;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Only a run that finished without a cancel passes the stored values on. Each listener
        // instance is meant for one run, because the flag is never reset.
        if (!this.cancelled) {
            bottomAppBar.I(this.actionMenuView, this.targetPosition, this.animateFab, false);
        }
    }
}
