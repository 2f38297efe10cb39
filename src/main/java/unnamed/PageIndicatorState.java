/*
 * Holds a snapshot of a page indicator: an offset, a list of items, and current and target
 * indices, with getters for the current, target, first and last items.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PageIndicatorState {
    public final float offset;
    public final List items;
    public final int currentIndex;
    public final int targetIndex;

    public PageIndicatorState(float offset, ArrayList items, int currentIndex, int targetIndex) {
        this.offset = offset;
        // unmodifiableList wraps without copying, so later changes to the passed ArrayList still
        // show here; every getter throws IndexOutOfBoundsException on an empty list or an
        // out-of-range index.
        this.items = Collections.unmodifiableList(items);
        this.currentIndex = currentIndex;
        this.targetIndex = targetIndex;
    }

    public final PageItem getCurrentItem() {
        return (PageItem) this.items.get(this.currentIndex);
    }

    public final PageItem getFirstItem() {
        return (PageItem) this.items.get(0);
    }

    public final PageItem getTargetItem() {
        return (PageItem) this.items.get(this.targetIndex);
    }

    public final PageItem getLastItem() {
        List list = this.items;
        return (PageItem) list.get(list.size() - 1);
    }
}
