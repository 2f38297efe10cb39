/*
 * Null-aware equality and hashing helpers that delegate to java.util.Objects.
 */
package unnamed;

import java.util.Objects;

public abstract class ObjectHelpers {
    public static boolean objectsEqual(Object obj, Object obj2) {
        return Objects.equals(obj, obj2);
    }

    /**
     * The varargs array is hashed by content, so equal values in the same order give equal hashes.
     */
    public static int hashAll(Object... objArr) {
        return Objects.hash(objArr);
    }
}
