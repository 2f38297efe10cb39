package unnamed;

import com.tormedor.xinfenshopmerchant.bean.OrderBean;

/**
 * Callbacks for an order's cancel and detail actions, each given the order.
 */
public interface OrderRowListener {
    void onOrderCancel(OrderBean orderBean);

    void onOrderDetail(OrderBean orderBean);
}
