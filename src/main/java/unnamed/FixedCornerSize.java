/*
 * A CornerSize that returns the same value for any rectangle, ignoring its bounds; two instances
 * are equal when their floats compare equal.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class FixedCornerSize implements CornerSize {
    public final float value;

    public FixedCornerSize(float value) {
        this.value = value;
    }

    @Override
    public final float getCornerSize(RectF rectF) {
        // The rectangle is not read, so the size does not scale with the shape.
        return this.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FixedCornerSize)) {
            return false;
        }
        return this.value == ((FixedCornerSize) obj).value;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.value)});
    }
}
