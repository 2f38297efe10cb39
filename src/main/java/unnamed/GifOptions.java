/*
 * Declares two option keys with their defaults: the decode format, defaulting to
 * DecodeFormatDefaults.DEFAULT_FORMAT, and a flag to turn animation off, defaulting to false.
 */
package unnamed;

public abstract class GifOptions {
    public static final OptionKey decodeFormat;
    public static final OptionKey disableAnimation;

    static {
        decodeFormat = OptionKey.of(DecodeFormatDefaults.DEFAULT_FORMAT, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
        disableAnimation = OptionKey.of(Boolean.FALSE, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
    }
}
