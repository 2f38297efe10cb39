/*
 * Static one-line wrappers that set or clear color-space and config fields on
 * BitmapFactory.Options, read the named sRGB ColorSpace, set a Configuration color mode, clip a
 * Canvas to the area outside a rectangle, and fetch a binder from a BinderHolder. The methods
 * share no state and can be called in any order.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.RectF;
import android.os.IBinder;

/** Static wrappers around framework calls added in newer API levels. */
public abstract class ApiCompat {

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    /**
     * ColorSpace.get returns the shared instance for a named space, so repeated calls give the
     * same object.
     */
    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static IBinder getBinder(BinderHolder binderHolder) {
        return binderHolder.getBinder();
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    /**
     * Clearing the preference leaves the decoder to choose the color space itself.
     */
    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    /**
     * Removes the rectangle's area from the current clip, so later drawing lands only outside it.
     */
    public static void clipOutRect(Canvas canvas, RectF rectF) {
        canvas.clipOutRect(rectF);
    }
}
