package unnamed;

import android.view.View;

import com.tormedor.xinfenshopmerchant.bean.OrderBean;

/**
 * A click on a row (kind 0) or on its handle button (kind 1) of MultiTypeAdapter's order list
 * (OrderBean rows), passed to the list's OrderRowListener held in extra: the row goes to
 * onRowClick, which opens the order on every list; the button, shown while a refund or cancel
 * request waits, to onButtonClick. The order row actions of MerchantOrderAdapter are
 * adapter.MerchantOrderAdapter.OnOrderActionListener.
 */
public final class OrderActionListener implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final OrderBean order;
    public final int kind;

    public OrderActionListener(MultiTypeAdapter adapter, int position, OrderBean order, int kind) {
        this.adapter = adapter;
        this.order = order;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        OrderRowListener listener = (OrderRowListener) adapter.extra;
        if (listener == null) {
            return;
        }
        if (kind == 0) {
            listener.onRowClick(order);
        } else {
            listener.onButtonClick(order);
        }
    }
}
