/*
 * Lazy value computed at most once from initializer. It uses double-checked locking on the
 * volatile value field, with BitmapTarget.UNINITIALIZED marking a value not yet computed.
 */
package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy implements n10, Serializable {
    public volatile Object value;
    public BackPressedCallback initializer;
    public final Object lock;

    /**
     * Serialization forces the value and writes a SerializedLazy holding it in place of this
     * object.
     */
    private final Object writeReplace() {
        return new SerializedLazy(this.getValue());
    }

    @Override
    public final Object getValue() {
        Object current = this.value;
        if (current != BitmapTarget.UNINITIALIZED) {
            return current;
        } else {
            Object result;
            synchronized (this.lock) {
                result = this.value;
                if (result == BitmapTarget.UNINITIALIZED) {
                    Object created = this.initializer.invoke();
                    this.value = created;
                    // The initializer is dropped after its single use. Later calls see value set
                    // and never reach it.
                    this.initializer = null;
                    result = created;
                }
            }
            return result;
        }
    }

    @Override
    public final String toString() {
        // toString reports the value only when one already exists and never triggers
        // initialization.
        return this.value != BitmapTarget.UNINITIALIZED ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    public SynchronizedLazy(BackPressedCallback initializer) {
        this.initializer = initializer;
        this.value = BitmapTarget.UNINITIALIZED;
        this.lock = this;
    }

}
