/*
 * Adapts page-change events for a ViewPager2 in one of three modes set at construction. Modes 0
 * and 1 hold a pager and react to a subset of events. Mode 2, made by the no-argument constructor,
 * holds a list of PageChangeCallback objects and forwards every event to each of them in index
 * order. The callbacks field is cast per mode, so the constructor must match: a pager for modes 0
 * and 1, the list for mode 2.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public final class PageCallbackDispatcher extends PageChangeCallback {
    public final int mode;

    /**
     * Holds a ViewPager2 in modes 0 and 1 and an ArrayList of PageChangeCallback in mode 2.
     */
    public final Object callbacks;

    public PageCallbackDispatcher(ViewPager2 viewPager, int mode) {
        this.mode = mode;
        callbacks = viewPager;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Mode 1 has no case here, so it ignores scroll state changes.
        switch (mode) {
            case 0:
                ViewPager2 viewPager = (ViewPager2) this.callbacks;
                // Acts only once scrolling has stopped.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    viewPager.d();
                }
                break;

            case 2:
                try {
                    ArrayList<PageChangeCallback> callbacks = (ArrayList<PageChangeCallback>) this.callbacks;
                    // The size is read once before the loop, and callbacks are called in index
                    // order.
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        callbacks.get(i).onScrollStateChanged(state);
                    }
                } catch (ConcurrentModificationException ex) {
                    // A ConcurrentModificationException during dispatch is rethrown as
                    // IllegalStateException with the original as its cause, so callbacks must not
                    // change the list while being called.
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to"
                            + " callbacks is not supported", ex);
                }
                break;
        }
    }

    @Override
    public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only mode 2 forwards scroll offsets; modes 0 and 1 ignore them.
        switch (mode) {
            case 2:
                try {
                    ArrayList<PageChangeCallback> callbacks = (ArrayList<PageChangeCallback>) this.callbacks;
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        callbacks.get(i).onScrolled(position, positionOffset, positionOffsetPixels);
                    }
                } catch (ConcurrentModificationException ex) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to"
                            + " callbacks is not supported", ex);
                }
                break;
        }
    }

    @Override
    public final void onSelected(int position) {
        switch (mode) {
            case 0:
                ViewPager2 viewPager = (ViewPager2) callbacks;
                // Compares against the pager's d field, so selecting the current position again
                // makes no call on t.
                if (viewPager.d != position) {
                    viewPager.d = position;
                    viewPager.t.s();
                }
                break;

            case 1:
                // Focus is cleared first; if the pager still holds focus afterwards, j is asked to
                // take focus with FOCUS_FORWARD.
                ViewPager2 viewPager2 = (ViewPager2) callbacks;
                viewPager2.clearFocus();
                if (viewPager2.hasFocus()) {
                    viewPager2.j.requestFocus(View.FOCUS_FORWARD);
                }
                break;

            default:
                // Every mode other than 0 and 1 lands here, which for the no-argument constructor
                // is mode 2.
                try {
                    ArrayList<PageChangeCallback> callbacks = (ArrayList<PageChangeCallback>) this.callbacks;
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        callbacks.get(i).onSelected(position);
                    }
                } catch (ConcurrentModificationException ex) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to"
                            + " callbacks is not supported", ex);
                }
                break;
        }
    }

    public PageCallbackDispatcher() {
        // Capacity 3 is only the initial size; the ArrayList grows past it as needed.
        mode = 2;
        callbacks = new ArrayList<PageChangeCallback>(3);
    }
}
