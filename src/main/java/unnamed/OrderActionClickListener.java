package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;

/**
 * One listener type serves several order buttons, and the action code chooses the behaviour.
 */
public final class OrderActionClickListener implements View.OnClickListener {
    public final int action;
    public final MerchantOrderAdapter adapter;
    public final MerchantOrderBean order;

    public OrderActionClickListener(MerchantOrderAdapter merchantOrderAdapter, MerchantOrderBean merchantOrderBean, int i) {
        this.action = i;
        this.adapter = merchantOrderAdapter;
        this.order = merchantOrderBean;
    }

    /**
     * The third argument is ignored. Only the last one becomes the action.
     */
    public OrderActionClickListener(MerchantOrderAdapter merchantOrderAdapter, MerchantOrderBean merchantOrderBean, int i, int i2) {
        this.action = i2;
        this.adapter = merchantOrderAdapter;
        this.order = merchantOrderBean;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        MerchantOrderBean merchantOrderBean = this.order;
        MerchantOrderAdapter merchantOrderAdapter = this.adapter;
        switch (i) {
            // Action 0 dials the rider. A null or empty rider phone makes the click do nothing.
            case 0:
                String riderPhone = merchantOrderBean.getRiderPhone();
                if (riderPhone != null && !riderPhone.isEmpty()) {
                    // ACTION_DIAL only opens the dialer with the number filled in. It does not
                    // place the call.
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:".concat(riderPhone)));
                    merchantOrderAdapter.context.startActivity(intent);
                    return;
                }
                return;
            // Actions 1, 2, 4 and 5 forward to the adapter's listener and are silently dropped
            // when none is set.
            case 1:
                OrderActionListener orderActionListener = merchantOrderAdapter.actionListener;
                if (orderActionListener != null) {
                    orderActionListener.onPrimaryAction(merchantOrderBean);
                    return;
                }
                return;
            case 2:
                OrderActionListener orderActionListener2 = merchantOrderAdapter.actionListener;
                if (orderActionListener2 != null) {
                    orderActionListener2.onSecondaryAction(merchantOrderBean);
                    return;
                }
                return;
            // Status type 10 is routed to the primary action, and every other status to the status
            // action.
            case 3:
                if (merchantOrderAdapter.actionListener != null) {
                    int statusType = merchantOrderBean.getStatusType();
                    OrderActionListener orderActionListener3 = merchantOrderAdapter.actionListener;
                    if (statusType == 10) {
                        orderActionListener3.onPrimaryAction(merchantOrderBean);
                        return;
                    } else {
                        orderActionListener3.onStatusAction(merchantOrderBean);
                        return;
                    }
                }
                return;
            case 4:
                OrderActionListener orderActionListener4 = merchantOrderAdapter.actionListener;
                if (orderActionListener4 != null) {
                    orderActionListener4.onDetail(merchantOrderBean);
                    return;
                }
                return;
            case 5:
                OrderActionListener orderActionListener5 = merchantOrderAdapter.actionListener;
                if (orderActionListener5 != null) {
                    orderActionListener5.onCancel(merchantOrderBean);
                    return;
                }
                return;
            // Any other code, including negative ones, dials the customer. It does nothing when
            // that phone is null or empty.
            default:
                String userPhone = merchantOrderBean.getUserPhone();
                if (userPhone != null && !userPhone.isEmpty()) {
                    Intent intent2 = new Intent("android.intent.action.DIAL");
                    intent2.setData(Uri.parse("tel:".concat(userPhone)));
                    merchantOrderAdapter.context.startActivity(intent2);
                    return;
                }
                return;
        }
    }
}
