/*
 * Pairs a floating action button with a key, and equality and hashing follow the key alone, so two
 * wrappers of different buttons with equal keys are equal.
 */
package unnamed;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabKey {
    public final InsetsDelegate key;
    public final FloatingActionButton fab;

    public FabKey(FloatingActionButton fab, InsetsDelegate key) {
        this.fab = fab;
        this.key = key;
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof FabKey) && ((FabKey) o).key.equals(key);
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }
}
