/*
 * Runs one view action picked by the code given at construction: 0 requests a new layout, 1
 * removes the view from its parent, 2 shows the soft keyboard with SHOW_IMPLICIT, and any other
 * code shows it with no flags.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public final class ViewActionRunnable implements Runnable {
    public final int action;
    public final View view;

    public ViewActionRunnable(View targetView, int action) {
        this.action = action;
        this.view = targetView;
    }

    @Override
    public final void run() {
        View targetView = this.view;
        switch (this.action) {
            case 0:
                targetView.requestLayout();
                return;
            case 1:
                ViewGroup parent = (ViewGroup) targetView.getParent();
                // A view that has no parent is left in place and nothing else happens.
                if (parent != null) {
                    parent.removeView(targetView);
                    return;
                }
                return;
            case 2:
                // The default branch below passes 0 and fetches the manager through
                // getSystemService instead.
                ActivityUtil.getService(targetView.getContext(), InputMethodManager.class).showSoftInput(targetView, InputMethodManager.SHOW_IMPLICIT);
                return;
            default:
                ((InputMethodManager) targetView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(targetView, 0);
                return;
        }
    }
}
