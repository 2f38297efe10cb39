package unnamed;

import com.tormedor.xinfenshopmerchant.bean.OrderBean;

/**
 * Callbacks for a tap on an order row and on its action button, each given the order.
 */
public interface OrderRowListener {
    void onRowClick(OrderBean orderBean);

    void onButtonClick(OrderBean orderBean);
}
