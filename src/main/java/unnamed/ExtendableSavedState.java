/*
 * Saved view state that carries a map from String keys to Bundles alongside the superclass state.
 * writeToParcel writes the entry count, then all keys as a string array, then all values as a
 * typed Bundle array. The Parcel constructor reads the same three items in the same order and
 * rebuilds the map with put.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ExtendableSavedState extends j {
    public final KeyValueMap state;
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new StateCreator(6);

    @Override
    public final String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.state + "}";
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        KeyValueMap map = this.state;
        int size = map.size;
        out.writeInt(size);
        String[] keys = new String[size];

        Bundle[] values = new Bundle[size];

        // Keys and values are split into two parallel arrays by index, so entry i keeps the same
        // position in both. The constructor relies on that pairing.
        for (int i = 0; i < size; ++i) {
            keys[i] = (String) map.keyAt(i);
            values[i] = (Bundle) map.valueAt(i);
        }

        out.writeStringArray(keys);
        out.writeTypedArray(values, 0);
    }

    public ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // Must mirror writeToParcel: count first, then the key array and the Bundle array, each
        // sized to that count.
        int readableCount = source.readInt();
        String[] keys = new String[readableCount];
        source.readStringArray(keys);
        Bundle[] values = new Bundle[readableCount];
        source.readTypedArray(values, Bundle.CREATOR);

        KeyValueMap origin = new KeyValueMap(0);
        // An empty parcel gets the shared empty hash and entry arrays instead of an allocation.
        // Otherwise room for readableCount entries is reserved before the puts below.
        if (readableCount == 0) {
            origin.hashes = PermissionUtil.EMPTY_HASHES;
            origin.array = PermissionUtil.EMPTY_ARRAY;
        } else {
            origin.allocate(readableCount);
        }

        origin.size = 0;
        this.state = origin;

        for (int i = 0; i < readableCount; ++i) {
            state.put(keys[i], values[i]);
        }

    }

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.state = new KeyValueMap();
    }

}
