/*
 * Static helpers that choose an ImageDecoder's bitmap allocator and memory policy, and that clear
 * a BottomAppBar's outline shadow colours.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.ImageDecoder;

import com.google.android.material.bottomappbar.BottomAppBar;

public abstract class ImageAndShadowUtils {
    public static void setHardwareAllocator(ImageDecoder imageDecoder) {
        // Hardware bitmaps cannot be read or drawn on a software canvas.
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }

    public static void setSoftwareAllocator(ImageDecoder imageDecoder) {
        // Software bitmaps can be read pixel by pixel and drawn on any canvas, at the cost of
        // regular heap memory.
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    public static void setLowRamMemoryPolicy(ImageDecoder imageDecoder) {
        // The low-RAM policy lets the decoder pick a smaller pixel format to save memory.
        imageDecoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }

    public static void clearAmbientShadow(BottomAppBar bottomAppBar) {
        // A transparent colour hides this shadow.
        bottomAppBar.setOutlineAmbientShadowColor(Color.TRANSPARENT);
    }

    public static void clearSpotShadow(BottomAppBar bottomAppBar) {
        // Both the ambient and the spot colour must be cleared for the outline shadow to disappear
        // fully. Both setters exist only from API 28.
        bottomAppBar.setOutlineSpotShadowColor(Color.TRANSPARENT);
    }

    public static void ignoreSource(Object obj) {
        ImageDecoder.Source source = (ImageDecoder.Source) obj;
    }
}
