/*
 * Tracks one animation run for a view and runs view-side cleanup at its end unless a start was
 * seen first. onAnimationStart sets finished, and onAnimationEnd does its work only while finished
 * is false. onDestroyActionMode calls ActionBarContextView.a on the view and then clears finished,
 * so the next end is acted on again.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActionModeListener implements ActionModeCallback {
    public final View view;
    public boolean finished = false;
    /**
     * Restored when the animation ends.
     */
    public int originalVisibility = View.VISIBLE;

    public ActionModeListener(FloatingActionButton floatingActionButton) {
        this.view = floatingActionButton;
    }

    @Override
    public void onAnimationEnd() {
        if (this.finished) {
            return;
        }
        ActionBarContextView actionBarContextView = (ActionBarContextView) this.view;
        actionBarContextView.f = null;
        ActionBarContextView.b(actionBarContextView, this.originalVisibility);
    }

    @Override
    public void onAnimationStart() {
        this.finished = true;
    }

    @Override
    public void onDestroyActionMode() {
        ActionBarContextView.a((ActionBarContextView) this.view);
        this.finished = false;
    }

    public ActionModeListener(ActionBarContextView actionBarContextView) {
        this.view = actionBarContextView;
    }
}
