/*
 * Map key under which view groups attached to the same window compare equal. Equality and hash
 * come from the WindowId taken at construction.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.WindowId;

public final class WindowIdKey {
    public final WindowId windowId;

    public WindowIdKey(ViewGroup viewGroup) {
        windowId = viewGroup.getWindowId();
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof WindowIdKey && ((WindowIdKey) o).windowId.equals(windowId);
    }

    @Override
    public final int hashCode() {
        return windowId.hashCode();
    }
}
