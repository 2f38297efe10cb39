/*
 * Shows a toast naming the order and the completed action, using the fragment's context and the
 * order's number.
 */
package unnamed;

import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;

/**
 * Runs once a workbench row action succeeds, before the orders reload. Action 1 accept, 0 ready,
 * 2 pick.
 */
public final class OrderStatusCallback implements Runnable {
    public final WorkbenchFragment fragment;
    public final MerchantOrderBean order;
    public final int action;

    public OrderStatusCallback(WorkbenchFragment fragment, MerchantOrderBean order, int position, int action) {
        this.fragment = fragment;
        this.order = order;
        this.action = action;
    }

    @Override
    public void run() {
        // Any action other than 1 or 0 reads as picked, so action 2 on an order numbered N gives
        // 订单N已拣货.
        String done = action == 1 ? "已接单" : action == 0 ? "已出餐" : "已拣货";
        Toast.makeText(fragment.context, "订单" + order.getOrderNo() + done, Toast.LENGTH_SHORT).show();
    }
}
