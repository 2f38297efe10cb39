package unnamed;

import android.content.DialogInterface;

import com.tormedor.xinfenshopmerchant.activity.OrderDetailActivity;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

/**
 * Confirm button of the order detail's cancel dialog: refuses the order with the picked reason
 * (POST orders/{id}/refuse). The kind only names the caller.
 */
public final class CancelOrderConfirmListener implements DialogInterface.OnClickListener {
    public final OrderDetailActivity activity;
    public final String[] reasons;
    public final int[] selected;

    public CancelOrderConfirmListener(OrderDetailActivity activity, String[] reasons, int[] selected, int kind) {
        this.activity = activity;
        this.reasons = reasons;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Re-enabled by OrderDetailActionCallback when the request fails.
        activity.refuseButton.setEnabled(false);
        RetrofitClient.getApiService().refuseOrder(activity.getOrderId(), reasons[selected[0]]).enqueue(new OrderDetailActionCallback(activity, 1));
    }
}
