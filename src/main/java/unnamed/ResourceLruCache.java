package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ResourceLruCache extends LruCacheBase
{
    public CacheManager cacheManager;

    public ResourceLruCache(long size)
    {
        super(size);
    }

    public void putResource(@NonNull CacheKey key, @Nullable ResourceValue value)
    {
        super.put(key, value);
    }

    @Nullable
    public CacheResource removeResource(@NonNull ResourceKey key)
    {
        // Throws ClassCastException if the stored value is not a CacheResource.
        return (CacheResource) super.remove(key);
    }

    /**
     * Entries are weighed by byteCount(). A null value falls back to the base class's size.
     */
    @Override
    public int getSize(@Nullable Object item)
    {
        CacheResource value = (CacheResource) item;
        if (value == null)
            return super.getSize(null);
        return value.byteCount();
    }

    /**
     * A callback method that is called when an entry is evicted from the cache.
     *
     * @param key    The key of the evicted entry
     * @param oldValue The evicted value
     */
    @Override
    public void onItemEvicted(@NonNull Object key, @Nullable Object oldValue)
    {
        CacheResource value = (CacheResource) oldValue;

        // Evictions are forwarded only once a cache manager is attached and the value is non-null.
        // The flag passed is always true.
        if (cacheManager != null && value != null)
            cacheManager.evictionHandler.onEvicted(value, true);
    }
}
