/*
 * Shared no-op transformation: a returns the given resource unchanged whatever width and height
 * are asked for. updateDiskCacheKey adds nothing to the digest, so this instance leaves cache keys
 * unchanged.
 */
package unnamed;

import android.content.Context;

import java.security.MessageDigest;

public final class IdentityTransformation implements sq0
{
    public static final IdentityTransformation INSTANCE;
    
    static {
        INSTANCE = new IdentityTransformation();
    }
    
    @Override
    public final eh0 a(final Context context, final eh0 resource, final int width, final int height) {
        return resource;
    }
    
    @Override
    public final void updateDiskCacheKey(final MessageDigest messageDigest) {
    }
}
