/*
 * Runnable that sets an ActionMenuView's translationX to the float that BottomAppBar.B returns for
 * that menu, offset and animate flag. The values are captured at construction so that run takes no
 * arguments.
 */
package unnamed;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class TranslateMenuRunnable implements Runnable {
    public final BottomAppBar bottomAppBar;
    public final boolean animate;
    public final ActionMenuView menuView;
    public final int offset;

    public TranslateMenuRunnable(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int offset, boolean animate) {
        this.bottomAppBar = bottomAppBar;
        this.menuView = actionMenuView;
        this.offset = offset;
        this.animate = animate;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.menuView.setTranslationX(this.bottomAppBar.B(this.menuView, this.offset, this.animate));
    }
}
