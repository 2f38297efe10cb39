package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The order lists registered while visible; notifyChanged() makes each reload its orders after an
 * order changed elsewhere.
 */
public final class OrderEventHub {
    public static final CopyOnWriteArraySet<OrderEventListener> listeners = new CopyOnWriteArraySet<>();

    public static void notifyChanged() {
        for (OrderEventListener listener : listeners) {
            listener.onOrderChanged();
        }
    }
}
