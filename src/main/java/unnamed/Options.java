/*
 * Maps option keys to values and serves as a cache key. Equality and hash follow the map, a lookup
 * falls back to the key's default, and each entry is fed into a digest through its key's digester.
 */
package unnamed;

import java.security.MessageDigest;

public final class Options implements CacheKey {
    public final OptionMap values = new OptionMap();

    public final Object getOption(OptionKey optionKey) {
        OptionMap optionMap = this.values;
        // containsKey is checked first so that a stored null is returned as null rather than
        // replaced by the default.
        if (optionMap.containsKey(optionKey)) {
            return optionMap.getOrDefault(optionKey, null);
        }
        return optionKey.defaultValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Options) {
            return this.values.equals(((Options) obj).values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "Options{values=" + this.values + "}";
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        int i = 0;
        while (true) {
            OptionMap optionMap = this.values;
            if (i >= optionMap.count) {
                return;
            }
            OptionKey optionKey = (OptionKey) optionMap.keyAt(i);
            Object value = this.values.valueAt(i);
            KeyDigester keyDigester = optionKey.digester;
            // The key string is encoded once with CacheKey.CHARSET, and the bytes are cached on
            // the key for later digests.
            if (optionKey.keyBytes == null) {
                optionKey.keyBytes = optionKey.key.getBytes(CacheKey.CHARSET);
            }
            keyDigester.update(optionKey.keyBytes, value, messageDigest);
            i++;
        }
    }
}
