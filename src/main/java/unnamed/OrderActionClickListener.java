/*
 * Click handler for the action buttons on an order row. The action code fixed at construction
 * decides the behaviour. Codes 0 and 6 open the dialer with the rider's or the customer's number.
 * Codes 1 to 5, 7 and 8 forward the order and the row position to the adapter's
 * OnOrderActionListener. Codes 3 and 8 also choose which listener method to call from the order's
 * status type at the moment of the click.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tormedor.xinfenshopmerchant.adapter.MerchantOrderAdapter.OnOrderActionListener;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;

public final class OrderActionClickListener implements View.OnClickListener {
    public final int action;
    public final MerchantOrderAdapter adapter;
    public final MerchantOrderBean order;
    /**
     * The row position passed to listener callbacks. It is -1 when the three-argument constructor
     * is used.
     */
    public final int position;

    /**
     * Three-argument form: the last argument is the action, and the position stays -1.
     */
    public OrderActionClickListener(MerchantOrderAdapter merchantOrderAdapter, MerchantOrderBean merchantOrderBean, int i) {
        this.action = i;
        this.adapter = merchantOrderAdapter;
        this.order = merchantOrderBean;
        this.position = -1;
    }

    /**
     * The third argument is the row's position, the last one the action.
     */
    public OrderActionClickListener(MerchantOrderAdapter merchantOrderAdapter, MerchantOrderBean merchantOrderBean, int i, int i2) {
        this.action = i2;
        this.adapter = merchantOrderAdapter;
        this.order = merchantOrderBean;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MerchantOrderBean merchantOrderBean = this.order;
        MerchantOrderAdapter merchantOrderAdapter = this.adapter;
        switch (action) {
            case 0:
                // Action 0 dials the rider. A null or empty number makes the click do nothing.
                String riderPhone = merchantOrderBean.getRiderPhone();
                if (riderPhone != null && !riderPhone.isEmpty()) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so it places no
                    // call and needs no call permission.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:".concat(riderPhone)));
                    merchantOrderAdapter.context.startActivity(intent);
                    return;
                }
                return;
            // Actions 1 to 5, 7 and 8 forward to the adapter's listener and are silently dropped
            // when none is set.
            case 1:
                OnOrderActionListener orderActionListener = merchantOrderAdapter.actionListener;
                if (orderActionListener != null) {
                    orderActionListener.onOrderClick(merchantOrderBean, position);
                    return;
                }
                return;
            case 2:
                OnOrderActionListener orderActionListener2 = merchantOrderAdapter.actionListener;
                if (orderActionListener2 != null) {
                    orderActionListener2.onRefuse(merchantOrderBean, position);
                    return;
                }
                return;
            // Status type 10 opens the order to handle the cancel request; every other status agrees
            // to the refund.
            case 3:
                if (merchantOrderAdapter.actionListener != null) {
                    // The status is read when the button is clicked, so it reflects the bean's
                    // current state. Example: action 3 on an order with status type 10 calls
                    // onOrderClick, the same callback as action 1, with this row's position.
                    int statusType = merchantOrderBean.getStatusType();
                    OnOrderActionListener orderActionListener3 = merchantOrderAdapter.actionListener;
                    if (statusType == 10) {
                        orderActionListener3.onOrderClick(merchantOrderBean, position);
                        return;
                    } else {
                        orderActionListener3.onAfterSaleAgree(merchantOrderBean, position);
                        return;
                    }
                }
                return;
            case 4:
                OnOrderActionListener orderActionListener4 = merchantOrderAdapter.actionListener;
                if (orderActionListener4 != null) {
                    orderActionListener4.onAfterSaleReject(merchantOrderBean, position);
                    return;
                }
                return;
            case 5:
                OnOrderActionListener orderActionListener5 = merchantOrderAdapter.actionListener;
                if (orderActionListener5 != null) {
                    orderActionListener5.onChatUser(merchantOrderBean, position);
                    return;
                }
                return;
            // 7 accepts; 8 finishes picking while the status is 1 and confirms the meal otherwise.
            case 7:
                if (merchantOrderAdapter.actionListener != null) {
                    merchantOrderAdapter.actionListener.onAccept(merchantOrderBean, position);
                }
                return;
            case 8:
                if (merchantOrderAdapter.actionListener != null) {
                    // The status is also read at click time here. Example: an order with status 1
                    // goes to onPick; status 2 goes to onReady.
                    if (merchantOrderBean.getStatusType() == 1) {
                        merchantOrderAdapter.actionListener.onPick(merchantOrderBean, position);
                    } else {
                        merchantOrderAdapter.actionListener.onReady(merchantOrderBean, position);
                    }
                }
                return;
            // Any other code (6) dials the customer. It does nothing when
            // that phone is null or empty.
            default:
                // Built the same way as the intent for action 0, but with the customer's number.
                // Unlisted codes such as 9 also end up here.
                String userPhone = merchantOrderBean.getUserPhone();
                if (userPhone != null && !userPhone.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:".concat(userPhone)));
                    merchantOrderAdapter.context.startActivity(intent);
                    return;
                }
                return;
        }
    }
}
