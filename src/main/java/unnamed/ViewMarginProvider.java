/*
 * Exposes a view's four margins and its layout params.
 */
package unnamed;

import android.view.ViewGroup;

public interface ViewMarginProvider {
    int getMarginLeft();

    int getMarginTop();

    int getMarginRight();

    int getMarginBottom();

    ViewGroup.LayoutParams getLayoutParams();
}
