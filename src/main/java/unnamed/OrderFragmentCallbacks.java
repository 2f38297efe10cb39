package unnamed;

import android.view.View;

import com.tormedor.xinfenshopmerchant.fragment.OrderFragment;

import java.util.HashMap;

/**
 * Routes refresh, data-change and scroll checks to a single order fragment.
 */
public final class OrderFragmentCallbacks implements RefreshCallback, DataCallback, DragHandleCheck {
    public final OrderFragment fragment;

    public OrderFragmentCallbacks(OrderFragment orderFragment) {
        this.fragment = orderFragment;
    }

    @Override
    public void refreshList() {
        this.fragment.loadOrders();
    }

    @Override
    public void onDataChanged(HashMap hashMap) {
        OrderFragment orderFragment = this.fragment;
        MerchantOrderAdapter merchantOrderAdapter = orderFragment.orderAdapter;
        if (merchantOrderAdapter != null) {
            merchantOrderAdapter.unreadCounts = hashMap;
            merchantOrderAdapter.refresh();
            orderFragment.orderAdapter.refresh();
        }
    }

    @Override
    public boolean canScrollUp() {
        View view = this.fragment.orderList;
        return view != null && view.canScrollVertically(-1);
    }
}
