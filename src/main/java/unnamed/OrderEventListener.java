/*
 * Lets a visible order list receive OrderEventHub changes: onOrderChanged casts the stored
 * fragment by kind and calls its loadOrders.
 */
package unnamed;

import com.tormedor.xinfenshopmerchant.fragment.OrderFragment;
import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;

/**
 * Kind 0 reloads an OrderFragment, kind 1 a WorkbenchFragment, when OrderEventHub reports a change.
 */
public final class OrderEventListener {
    public final int kind;
    public final Object fragment;

    public OrderEventListener(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public void onOrderChanged() {
        // Every kind other than 0 is cast to WorkbenchFragment, so the fragment passed in must
        // match its kind.
        if (kind == 0) {
            ((OrderFragment) fragment).loadOrders();
        } else {
            ((WorkbenchFragment) fragment).loadOrders();
        }
    }
}
