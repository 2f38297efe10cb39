/*
 * One attach-state listener class that serves several roles, chosen by kind, with target cast to a
 * different type in each. Kinds 1 and 3 register an accessibility listener when the view attaches
 * and remove it on detach. Kind 2 waits for the target view's first attach, removes itself and
 * then calls ActionBarCompat.onAttached. Kind 0 and any other value act only on detach: they
 * remove a global layout listener and then this listener from the view.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.search.SearchBar;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    /**
     * Must match the real type of target, or the casts below throw ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ViewAttachListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void onAttachHook(View view) {

    }

    private final void onDetachHook(View view) {

    }

    private final void onRecycleHook(View view) {

    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        switch (this.kind) {
            case 0:
                return;
            case 1: {
                AccessibilityController accessibilityController = (AccessibilityController) this.target;
                AccessibilityManager accessibilityManager = accessibilityController.accessibilityManager;
                // Nothing is registered if either the listener or the manager is missing.
                if (accessibilityController.accessibilityListener == null || accessibilityManager == null) {
                    return;
                }
                // The listener is added only when ViewStateChecker.isAttached accepts the
                // controller; otherwise the attach event is ignored.
                if (ViewStateChecker.isAttached(accessibilityController)) {
                    AccessibilityCompat.addListener(accessibilityManager, accessibilityController.accessibilityListener);
                    return;
                }
                return;
            }
            case 2: {
                View targetView = (View) this.target;
                // Removing itself first makes this a one-shot listener, so a later re-attach does
                // not call onAttached again.
                targetView.removeOnAttachStateChangeListener(this);
                ActionBarCompat.onAttached(targetView);
                return;
            }
            case 3: {
                SearchBar searchBar = (SearchBar) this.target;
                // h0 and i0 are passed as they stand; the detach branch removes the same pair.
                AccessibilityCompat.addListener(searchBar.h0, searchBar.i0);
                return;
            }
            default:
                return;
        }
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        switch (this.kind) {
            case 0: {
                LayoutListenerHolder layoutHolder = (LayoutListenerHolder) this.target;
                ViewTreeObserver viewTreeObserver = layoutHolder.observer;
                if (viewTreeObserver != null) {
                    // An observer that is no longer alive throws IllegalStateException on removal,
                    // so a fresh one is taken from the view first.
                    if (!viewTreeObserver.isAlive()) {
                        layoutHolder.observer = view.getViewTreeObserver();
                    }
                    layoutHolder.observer.removeGlobalOnLayoutListener(layoutHolder.layoutListener);
                }
                // This runs even when observer was null, so the listener always detaches itself.
                view.removeOnAttachStateChangeListener(this);
                return;
            }
            case 1: {
                AccessibilityController accessibilityController = (AccessibilityController) this.target;
                AccessibilityListener accessibilityListener = accessibilityController.accessibilityListener;
                // Mirrors the attach check, so removal happens only when both the listener and the
                // manager exist.
                if (accessibilityListener == null || accessibilityController.accessibilityManager == null) {
                    return;
                }
                AccessibilityCompat.removeListener(accessibilityController.accessibilityManager, accessibilityListener);
                return;
            }
            case 2:
                // Kind 2 does its only work on attach.
                return;
            case 3: {
                SearchBar searchBar = (SearchBar) this.target;
                AccessibilityCompat.removeListener(searchBar.h0, searchBar.i0);
                return;
            }
            default: {
                // The same cleanup as kind 0, but for a PopupLayoutHolder target.
                PopupLayoutHolder popupHolder = (PopupLayoutHolder) this.target;
                ViewTreeObserver viewTreeObserver = popupHolder.observer;
                if (viewTreeObserver != null) {
                    if (!viewTreeObserver.isAlive()) {
                        popupHolder.observer = view.getViewTreeObserver();
                    }
                    popupHolder.observer.removeGlobalOnLayoutListener(popupHolder.layoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                return;
            }
        }
    }
}
