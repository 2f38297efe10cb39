/*
 * BitmapTarget built with a given size that ignores the loaded bitmap, since onBitmapLoaded does
 * nothing.
 */
package unnamed;

import android.graphics.Bitmap;

public final class SizedBitmapTarget extends BitmapTarget {
    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
    }

    public SizedBitmapTarget(int size) {
        super(size);
    }
}
