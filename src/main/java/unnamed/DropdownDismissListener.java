/*
 * When the auto-complete dropdown closes, this records on the owning DropdownPopup that it was
 * dismissed and the wall-clock time in milliseconds, then marks it not expanded.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

public final class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {

    public final DropdownPopup owner;

    public DropdownDismissListener(DropdownPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        this.owner.dismissed = true;
        this.owner.dismissedAt = System.currentTimeMillis();
        this.owner.setExpanded(false);
    }
}
