/*
 * Saved-state record that adds one Bundle to what SavedStateBase parcels. writeToParcel writes the
 * base state and then the bundle, and the parcel constructor reads them in that same order.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class SavedBundleState extends SavedStateBase {

    public static final Parcelable.Creator<SavedBundleState> CREATOR = new SavedStateCreator(9);
    public Bundle bundle;

    public SavedBundleState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.bundle = parcel.readBundle(classLoader);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeBundle(this.bundle);
    }

    /**
     * Built from a superstate, bundle stays null until a caller assigns it.
     */
    public SavedBundleState(Parcelable parcelable) {
        super(parcelable);
    }
}
