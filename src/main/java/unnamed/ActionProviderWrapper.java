/*
 * Wraps a platform ActionProvider and listens for its visibility changes; each change marks the
 * owning menu dirty and asks it to refresh.
 */
package unnamed;

import android.view.ActionProvider;

public final class ActionProviderWrapper extends ActionProviderBase implements ActionProvider.VisibilityListener {

    public ActionProviderCallback callback;

    public final ActionProvider actionProvider;
    public ActionProviderWrapper(ActionMenuItemWrapper wrapper, ActionProvider actionProvider) {
        this.actionProvider = actionProvider;
    }

    @Override
    public void onActionProviderVisibilityChanged(boolean isVisible) {
        // callback stays null until something assigns it, and until then visibility changes are
        // ignored. Its owner must be a MenuItemHolder, or the cast below throws
        // ClassCastException.
        if (callback != null) {
            MenuItemHolder holder = (MenuItemHolder) callback.owner;
            holder.menu.dirty = true;
            holder.menu.refresh(true);
        }
    }
}
