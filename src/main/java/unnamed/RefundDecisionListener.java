package unnamed;

import android.content.DialogInterface;

import com.tormedor.xinfenshopmerchant.activity.OrderDetailActivity;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.fragment.OrderFragment;
import com.tormedor.xinfenshopmerchant.net.ApiService;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

/**
 * Confirm button of the refund / cancel decision dialogs. On the order list kind 1 agrees to the
 * refund and 0 rejects it; on the order detail kind 2 agrees to the user's cancel request, 0 to the
 * refund and 3 rejects the refund.
 */
public final class RefundDecisionListener implements DialogInterface.OnClickListener {
    public final Object host;
    public final MerchantOrderBean order;
    public final int kind;

    public RefundDecisionListener(OrderFragment fragment, MerchantOrderBean order, int kind) {
        this.host = fragment;
        this.order = order;
        this.kind = kind;
    }

    public RefundDecisionListener(OrderDetailActivity activity, int kind) {
        this.host = activity;
        this.order = null;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApiService api = RetrofitClient.getApiService();
        if (host instanceof OrderFragment) {
            String orderId = order.getOrderId();
            (kind == 1 ? api.agreeRefund(orderId) : api.rejectRefund(orderId, ""))
                    .enqueue(new OrderRequestCallback((OrderFragment) host, order, kind == 1 ? 4 : 5));
            return;
        }
        OrderDetailActivity activity = (OrderDetailActivity) host;
        String orderId = activity.getOrderId();
        // Both decision buttons wait for the answer; the callbacks enable them again on failure.
        activity.refundAgreeButton.setEnabled(false);
        activity.refundRejectButton.setEnabled(false);
        if (kind == 2) {
            api.agreeCancel(orderId).enqueue(new TaskDispatcher(activity, 2, orderId));
        } else {
            (kind == 0 ? api.agreeRefund(orderId) : api.rejectRefund(orderId, "")).enqueue(new OrderDetailActionCallback(activity, 2));
        }
    }
}
