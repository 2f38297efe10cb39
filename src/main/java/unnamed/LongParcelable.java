/*
 * Parcelable wrapper for a single long, written to the parcel as one long. Equality and hashing
 * depend only on that value, so two instances holding the same number are equal and share a hash
 * code.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class LongParcelable implements Parcelable {
    public final long value;
  public static final Creator<LongParcelable> CREATOR = new ParcelCreator(8);

    public LongParcelable(long value) {
        this.value = value;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LongParcelable)) {
            return false;
        }
        if (((LongParcelable) obj).value == this.value) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashing the value boxed in a one-element array gives 31 + Long.hashCode(value), which
        // stays consistent with equals.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.value)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.value);
    }
}
