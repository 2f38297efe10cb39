/*
 * Base saved state that carries a parent Parcelable, superState, through a Parcel. EMPTY_STATE
 * marks "no parent state" in both directions. The public constructor turns EMPTY_STATE into a null
 * field. The Parcel constructor turns a null read back into EMPTY_STATE, so a null field is
 * written out and restored as EMPTY_STATE.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbsSavedState implements Parcelable {

    public static final EmptySavedState EMPTY_STATE = new EmptySavedState();

    public static final Parcelable.Creator<AbsSavedState> CREATOR = new SavedStateCreator(0);

    public final Parcelable superState;

    public AbsSavedState(Parcelable parcelable) {
        if (parcelable == null) {
            Checks.throwNullPointer("superState must not be null");
            throw null;
        }
        this.superState = parcelable == EMPTY_STATE ? null : parcelable;
    }

    public AbsSavedState() {
        this.superState = null;
    }

    public AbsSavedState(Parcel parcel, ClassLoader classLoader) {
        Parcelable readParcelable = parcel.readParcelable(classLoader);
        // The class loader passed in is what lets readParcelable rebuild the parent's own state
        // class.
        this.superState = readParcelable == null ? EMPTY_STATE : readParcelable;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.superState, i);
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
