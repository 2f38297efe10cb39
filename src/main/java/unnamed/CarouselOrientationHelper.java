/*
 * Returns bounds and paddings from a CarouselLayoutManager, choosing by orientation which of the
 * manager's fields or methods to report. The two-argument constructor first chains to the
 * one-argument one to set mode, then stores orientation and the manager. Every getter switches on
 * orientation, with 0 as one case and any other value as the other. The getters need the
 * two-argument constructor, because the one-argument one leaves layoutManager null.
 */
package unnamed;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselOrientationHelper {
    public final int mode;
    public int orientation;
    public CarouselLayoutManager layoutManager;

    public CarouselOrientationHelper(CarouselLayoutManager layoutManager, int orientation) {
        // mode is the opposite of orientation: orientation 1 gives mode 0, and 0 or any other
        // value gives mode 1.
        this(orientation == 1 ? 0 : 1);

        this.orientation = orientation;
        this.layoutManager = layoutManager;
    }

    public final int getEndBound() {
        switch (orientation) {
            case 0:
                return this.layoutManager.o;
            default:
                return this.layoutManager.o
                        - this.layoutManager.C();
        }
    }

    public final int getStartPadding() {
        switch (orientation) {
            case 0:
                return this.layoutManager.D();
            default:
                return 0;
        }
    }

    public final int getStartBound() {
        switch (orientation) {
            case 0:
                return this.layoutManager.n - this.layoutManager.E();
            default:
                return this.layoutManager.n;
        }
    }

    /**
     * Orientation 0 always gives 0. For any other orientation, the manager's n is returned only
     * while P0() is true, and 0 otherwise.
     */
    public final int getScrollableSize() {
        switch (orientation) {
            case 0:
                return 0;
            default:
                CarouselLayoutManager layoutManager = this.layoutManager;
                if (layoutManager.P0()) {
                    return layoutManager.n;
                }
                return 0;
        }
    }

    public final int getEndPadding() {
        switch (orientation) {
            case 0:
                return 0;
            default:
                return this.layoutManager.F();
        }
    }


    public CarouselOrientationHelper(int mode) {
        this.mode = mode;
    }
}
