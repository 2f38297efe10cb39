package unnamed;

import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.fragment.OrderFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of an order action sent from OrderFragment: kind 0 refuse, 1 pick, 2 ready, 3 accept, 4
 * refund agree, 5 refund reject. Success shows the server's message and reloads the list; a
 * failure shows the server's message or the action's failure text and leaves the list. The order
 * is the one acted on.
 */
public final class OrderRequestCallback implements Callback<ApiResponse<String>> {
    private static final String[] DONE = {"订单已取消", "拣货完成", "已确认出餐", "接单成功", "已同意退款", "已拒绝退款"};
    private static final String[] FAILED = {"取消失败", "拣货失败", "出餐失败", "接单失败", "操作失败", "操作失败"};
    public final OrderFragment fragment;
    public final int kind;

    public OrderRequestCallback(OrderFragment fragment, MerchantOrderBean order, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
        ApiResponse<String> body = response.body();
        if (response.isSuccessful() && body != null && body.isSuccess()) {
            Toast.makeText(fragment.context, body.getMsg() != null ? body.getMsg() : DONE[kind], Toast.LENGTH_SHORT).show();
            fragment.loadOrders();
        } else {
            Toast.makeText(fragment.context, body != null && body.getMsg() != null ? body.getMsg() : FAILED[kind], Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
        Toast.makeText(fragment.context, FAILED[kind] + "：网络异常", Toast.LENGTH_SHORT).show();
    }
}
