/*
 * Keeps the chip group's state in step with its children. When a Chip is added directly to the
 * group, it gets an id, is registered in the state's chip map, reports its checked state and gets
 * an internal checked-change listener. On removal the listener is detached and its id is dropped
 * from the map and the checked ids. Every add or remove, Chip or not, is then passed on to
 * wrappedListener if one is set.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final ChipGroup chipGroup;
    public ViewGroup.OnHierarchyChangeListener wrappedListener;

    public ChipGroupHierarchyListener(ChipGroup chipGroup) {
        this.chipGroup = chipGroup;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        ChipGroup group = this.chipGroup;
        if (parent == group && (child instanceof Chip)) {
            // A chip without an id gets a generated one, because the map is keyed by id.
            if (child.getId() == View.NO_ID) {
                child.setId(ViewIds.generateId());
            }
            ChipGroupState chipGroupState = group.h;
            Chip chip = (Chip) child;
            chipGroupState.chipMap.put(chip.getId(), chip);
            // A chip added already checked is reported to the state here, before its
            // checked-change listener is installed.
            if (chip.isChecked()) {
                chipGroupState.onChipChecked(chip);
            }
            chip.setInternalOnCheckedChangeListener(new ShopSession(14, chipGroupState));
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.wrappedListener;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        ChipGroup group = this.chipGroup;
        if (parent == group && (child instanceof Chip)) {
            ChipGroupState chipGroupState = group.h;
            Chip chip = (Chip) child;
            chipGroupState.getClass();
            // The listener is detached first so the removed chip no longer reports changes to this
            // state.
            chip.setInternalOnCheckedChangeListener(null);
            chipGroupState.chipMap.remove(Integer.valueOf(chip.getId()));
            chipGroupState.checkedIds.remove(chip.getId());
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.wrappedListener;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewRemoved(parent, child);
        }
    }
}
