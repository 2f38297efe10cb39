package unnamed;

import android.content.Intent;

import com.tormedor.xinfenshopmerchant.activity.OrderDetailActivity;
import com.tormedor.xinfenshopmerchant.bean.OrderBean;
import com.tormedor.xinfenshopmerchant.fragment.WaitAcceptOrderFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The waiting-orders list: kind 0 opens an order's detail, kind 2 is the reply to the order
 * fetch, after which the list shows the shop's saved orders.
 */
public final class WaitOrderListener implements OrderRowListener, Callback {
    public final WaitAcceptOrderFragment fragment;

    public WaitOrderListener(WaitAcceptOrderFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(OrderBean order) {
        Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
        intent.putExtra("order_data", order);
        intent.putExtra("shopId", fragment.shopId);
        fragment.startActivity(intent);
    }

    @Override
    public void onRowClick(OrderBean order) {
        onButtonClick(order);
    }

    @Override
    public void onResponse(Call call, Response response) {
        fragment.reloadOrders();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        fragment.reloadOrders();
    }
}
