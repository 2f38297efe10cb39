/*
 * Static pass-through asking a Paint whether it has a glyph for a string.
 */
package unnamed;

import android.graphics.Paint;

public abstract class PaintGlyphUtil {
    public static boolean hasGlyph(Paint paint, String str) {
        return paint.hasGlyph(str);
    }
}
