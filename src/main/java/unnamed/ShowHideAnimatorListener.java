/*
 * Finishes a bar's show or hide animation. Kind 0 completes a hide by resetting translations,
 * hiding the container and releasing what the bar held. Any other kind only drops the animator
 * reference and requests a layout.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public final class ShowHideAnimatorListener extends AnimatorListenerAdapter2 {
    public final int kind;
    public final BarState bar;

    public ShowHideAnimatorListener(BarState barState, int kind) {
        this.kind = kind;
        this.bar = barState;
    }

    @Override
    public final void onAnimationEnd() {
        BarState barState = this.bar;
        switch (this.kind) {
            case 0:
                // Translations are reset before hiding, so the next show starts from the resting
                // position.
                if (barState.overlay && barState.anchorView != null) {
                    barState.anchorView.setTranslationY(0.0f);
                    barState.container.setTranslationY(0.0f);
                }
                barState.container.setVisibility(View.GONE);
                barState.container.setTransitioning(false);
                barState.currentAnimator = null;
                AppStorage appStorage = barState.storage;
                // The token is released to its storage once, and then both are nulled, so a second
                // end callback skips this release.
                if (appStorage != null) {
                    appStorage.release(barState.token);
                    barState.token = null;
                    barState.storage = null;
                }
                ActionBarOverlayLayout actionBarOverlayLayout = barState.overlayLayout;
                if (actionBarOverlayLayout != null) {
                    // Insets are dispatched again now that the container is GONE.
                    ViewStateUtil.requestApplyInsets(actionBarOverlayLayout);
                    return;
                }
                return;
            default:
                barState.currentAnimator = null;
                barState.container.requestLayout();
                return;
        }
    }
}
