/*
 * Routes three callbacks to one OrderFragment. A swipe-to-refresh reloads the orders, and loaded
 * unread counts are handed to the order adapter. The refresh gesture can start only when the order
 * list is at its top.
 */
package unnamed;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormedor.xinfenshopmerchant.fragment.OrderFragment;

import java.util.HashMap;

public final class OrderFragmentCallbacks implements SwipeRefreshLayout.OnRefreshListener, DataCallback, SwipeRefreshLayout.OnChildScrollUpCallback {
    public final OrderFragment fragment;

    public OrderFragmentCallbacks(OrderFragment orderFragment) {
        this.fragment = orderFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.loadOrders();
    }

    @Override
    public void onDataLoaded(HashMap hashMap) {
        OrderFragment orderFragment = this.fragment;
        MerchantOrderAdapter merchantOrderAdapter = orderFragment.orderAdapter;
        if (merchantOrderAdapter != null) {
            // The map replaces the adapter's unread counts as a whole. If the adapter does not
            // exist yet, the data is dropped.
            merchantOrderAdapter.unreadCounts = hashMap;
            merchantOrderAdapter.notifyDataSetChanged();
            orderFragment.orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        View view = this.fragment.orderList;
        // -1 checks upward scrolling. True means the list can still scroll up, so the layout
        // scrolls the list instead of starting a refresh. When the list is missing, the result is
        // false.
        return view != null && view.canScrollVertically(-1);
    }
}
