/*
 * Serves two roles, chosen by constructor. The Context constructor makes a preference-backed
 * store: target holds the "shop_sp" SharedPreferences and appContext is set, and getInstance keeps
 * one such instance. It holds shop category, merchant credentials and per-shop order lists stored
 * as JSON. The (kind, target) constructor makes an order-row listener whose target is a fragment.
 * Row and button clicks then open OrderDetailActivity with the order and the fragment's shopId.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormedor.xinfenshopmerchant.activity.OrderDetailActivity;
import com.tormedor.xinfenshopmerchant.bean.OrderBean;
import com.tormedor.xinfenshopmerchant.fragment.AfterSaleOrderFragment;
import com.tormedor.xinfenshopmerchant.fragment.CancelOrderFragment;
import com.tormedor.xinfenshopmerchant.fragment.DeliveringOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopSession implements OrderRowListener {

    public static ShopSession instance;
    /**
     * Set only by the Context constructor; until then getMerchantId and getMerchantToken return an
     * empty string.
     */
    public static Context appContext;
    /**
     * Is 0 for the preference store; 5 and 12 pick the after-sale and cancel fragments, and any
     * other value is cast to DeliveringOrderFragment.
     */
    public final int kind;

    public Object target;

    public ShopSession(Context context) {
        kind = 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences("shop_sp", Context.MODE_PRIVATE);
        target = sharedPreferences;
        appContext = context.getApplicationContext();
    }

    private void handleOrder(final OrderBean order) {

    }

    public static synchronized ShopSession getInstance(Context context) {
        if (instance == null) {
            instance = new ShopSession(context.getApplicationContext());
        }
        return instance;
    }

    /** Called once from MerchantApplication so the static getters work before any screen opens. */
    public static void init(Context context) {
        getInstance(context);
    }

    public String getShopMainCategory() {
        // Works only on a preference-backed instance; on a listener instance, target is a fragment
        // and the cast fails.
        SharedPreferences sharedPreferences = (SharedPreferences) target;
        return sharedPreferences.getString("shop_main_category", "美食");
    }

    public List loadOrders(String shopId) {
        String key = "order_" + shopId;
        String orderStr = ((SharedPreferences) target).getString(key, "");
        // A missing key and a stored empty string both give a new empty list rather than going
        // through Gson.
        if (orderStr.isEmpty()) {
            return new ArrayList();
        }
        return (List) new Gson().fromJson(orderStr, TypeToken.getParameterized(List.class, OrderBean.class).getType());
    }


    public void saveString(String key, String value) {
        ((SharedPreferences) target).edit().putString(key, value).apply();
    }

    /**
     * Rewrites the whole list: for shopId "7" it reads and writes key "order_7". Only the first
     * order with a matching id is changed, and the list is saved even when nothing matched.
     */
    public void updateOrderStatus(int status, String shopId, String orderId) {
        List<OrderBean> list = loadOrders(shopId);

        for (OrderBean orderBean : list) {
            if (orderBean.getOrderId().equals(orderId)) {
                orderBean.setStatus(status);
                break;
            }
        }

        saveString("order_" + shopId, new Gson().toJson(list));
    }
    /**
     * This constructor does not set appContext and is not registered as the singleton.
     */
    public ShopSession(int kindKey, Object target) {
        this.kind = kindKey;
        this.target = target;
    }

    @Override
    public void onRowClick(OrderBean order) {
        switch (kind) {
            case 5: {
                AfterSaleOrderFragment fragment = (AfterSaleOrderFragment) this.target;
                Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
                intent.putExtra("order_data", order);
                intent.putExtra("shopId", fragment.shopId);
                fragment.startActivity(intent);
                break;
            }
            case 12: {
                CancelOrderFragment fragment = (CancelOrderFragment) this.target;
                Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
                intent.putExtra("order_data", order);
                intent.putExtra("shopId", fragment.shopId);
                fragment.startActivity(intent);
                break;
            }
            default: {
                DeliveringOrderFragment fragment = (DeliveringOrderFragment) this.target;
                Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
                intent.putExtra("order_data", order);
                intent.putExtra("shopId", fragment.shopId);
                fragment.startActivity(intent);
                break;
            }
        }
    }

    /**
     * Goes through getInstance, so it reads the singleton's preferences even if another instance
     * was created.
     */
    public static String getMerchantId() {
        return appContext != null ? ((SharedPreferences) getInstance(appContext).target).getString("merchant_id", "") : "";
    }

    public static String getMerchantToken() {
        return appContext != null ? ((SharedPreferences) getInstance(appContext).target).getString("merchant_token", "") : "";
    }

    /**
     * The default case is listed first, but Java still matches 5 and 12 to their own cases.
     */
    @Override
    public void onButtonClick(OrderBean order) {
        switch (this.kind) {
            default: {
                DeliveringOrderFragment fragment = (DeliveringOrderFragment) this.target;
                // Delivering orders open the detail screen on a button press only while they are
                // canceling or have status 4; otherwise the press does nothing.
                if (order.isCanceling() || order.getStatus() == 4) {
                    Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
                    intent.putExtra("order_data", order);
                    intent.putExtra("shopId", fragment.shopId);
                    fragment.startActivity(intent);
                }
                break;
            }
            case 5: {
                AfterSaleOrderFragment fragment = (AfterSaleOrderFragment) this.target;
                Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
                intent.putExtra("order_data", order);
                intent.putExtra("shopId", fragment.shopId);
                fragment.startActivity(intent);
                break;
            }
            // Cancelled-order rows ignore button presses; only a row click opens their details.
            case 12: {
                break;
            }
        }
    }

}
