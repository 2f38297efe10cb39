/*
 * Saved-state record that adds a selected flag to what SavedStateBase parcels, written as an int
 * after the base state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SelectionState extends SavedStateBase {

    public static final Parcelable.Creator<SelectionState> CREATOR = new SavedStateCreator(7);
    public boolean selected;

    public SelectionState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            SelectionState.class.getClassLoader();
        }
        // Only an int of exactly 1 sets the flag; any other value leaves it false.
        if (parcel.readInt() != 1) {
            return;
        }
        this.selected = true;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        if (this.selected) {
            // The flags parameter is reused to hold 1 or 0, since super already received its
            // value.
            i = 1;
        } else {
            i = 0;
        }

        parcel.writeInt(i);
    }

    /**
     * Built from a superstate, selected starts false.
     */
    public SelectionState(Parcelable parcelable) {
        super(parcelable);
    }
}
