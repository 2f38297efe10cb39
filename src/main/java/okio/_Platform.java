/*
 * Static helpers that convert between strings and UTF-8 bytes, and run a block while holding a
 * lock's monitor.
 */
package okio;

import unnamed.BackPressedCallback;
import unnamed.Charsets;

public final class _Platform {

    public static final byte[] asUtf8ToByteArray(String string) {
        return string.getBytes(Charsets.UTF_8);
    }

    /** Runs the block while holding the monitor of the given lock. */
    @SuppressWarnings("unchecked")
    public static final <R> R synchronized_(Object lock, BackPressedCallback block) {
        Object result;
        synchronized (lock) {
            result = block.invoke();
        }
        // Unchecked cast: if R does not match the block's result, the ClassCastException surfaces
        // at the caller.
        return (R) result;
    }

    public static final String toUtf8String(byte[] bytes) {
        return new String(bytes, Charsets.UTF_8);
    }
}
