/*
 * A RecyclingPool made with argument 1 that starts with every entry of DefaultPools.SHARED's pool
 * copied in.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class CopiedOptions extends RecyclingPool{
    public CopiedOptions() {
        super(1);
        // Both pools are cast to LinkedHashMap, so the shared pool must hold one, or the
        // constructor throws ClassCastException.
        RecyclingPool source = DefaultPools.SHARED;

        ((LinkedHashMap) pool).putAll((LinkedHashMap) source.pool);
    }
}
