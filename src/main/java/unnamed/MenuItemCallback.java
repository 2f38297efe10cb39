/*
 * Callback a menu uses to report item selection and mode changes.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuItemCallback {
    boolean onMenuItemSelected(MenuModel menuModel, MenuItem menuItem);

    void onMenuModeChanged(MenuModel menuModel);
}
