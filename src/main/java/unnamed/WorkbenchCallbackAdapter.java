/*
 * Connects the workbench fragment's pull-to-refresh to loadOrders. New unread counts replace the
 * order adapter's map, and the list is then redrawn.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;

import java.util.HashMap;

/**
 * 订单刷新回调适配器，把 RefreshCallback 和 DataCallback 转给 Fragment。
 */
public final class WorkbenchCallbackAdapter implements SwipeRefreshLayout.OnRefreshListener, DataCallback {
    public final WorkbenchFragment fragment;

    public WorkbenchCallbackAdapter(WorkbenchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadOrders();
    }

    @Override
    public void onDataLoaded(HashMap unreadCounts) {
        // If the adapter does not exist yet, the counts are dropped, not kept for later.
        if (fragment.orderAdapter != null) {
            fragment.orderAdapter.unreadCounts = unreadCounts;
            fragment.orderAdapter.notifyDataSetChanged();
            fragment.orderAdapter.notifyDataSetChanged();
        }
    }
}
