/*
 * Base for pools whose storage depends on kind: kind 1 gets a LinkedHashMap and any other kind
 * gets an ArrayDeque. release works on the deque and keeps at most 20 entries, dropping any entry
 * offered beyond that.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;

public abstract class RecyclingPool {
    public final Object pool;

    public RecyclingPool(int kind) {
        switch (kind) {
            case 1:
                this.pool = new LinkedHashMap();
                break;
            default:
                this.pool = new ArrayDeque(20);
                break;
        }
    }

    public void release(PoolEntry entry) {
        ArrayDeque arrayDeque = (ArrayDeque) this.pool;
        if (arrayDeque.size() < 20) {
            arrayDeque.offer(entry);
        }
    }
}
