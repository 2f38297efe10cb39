/*
 * Retrofit callback for actions on an OrderDetailActivity, with kind choosing the branch. Kind 0
 * goes with acceptButton, 1 with refuseButton, and any other value with both refund buttons. On
 * success it shows a toast, sets the result and finishes the activity. On an error response or a
 * failed call it turns the matching buttons back on and shows an error toast.
 */
package unnamed;

import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.OrderDetailActivity;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OrderDetailActionCallback implements Callback<ApiResponse<String>> {
    /**
     * Chooses the branch in both callbacks: 0, 1, or anything else.
     */
    public final int kind;
    /**
     * Its buttons, result and lifetime are changed from the callbacks below.
     */
    public final OrderDetailActivity activity;

    public OrderDetailActionCallback(OrderDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
        OrderDetailActivity orderDetailActivity = this.activity;
        switch (kind) {
            case 0:
                // Success needs all three: an HTTP 2xx code, a body, and the body's own success
                // flag. A 200 whose body reports failure takes the failure path below.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    Toast.makeText(orderDetailActivity, "接单成功", Toast.LENGTH_SHORT).show();
                    // -1 is Activity.RESULT_OK, returned to the activity that started this one for
                    // a result.
                    orderDetailActivity.setResult(-1);
                    orderDetailActivity.finish();
                    return;
                }
                // Any other outcome re-enables the button so the action can be tried again. It
                // shows the server message when there is one and fixed text otherwise.
                orderDetailActivity.acceptButton.setEnabled(true);
                // The body() checks matter because Retrofit leaves the body null for non-2xx
                // responses.
                Toast.makeText(orderDetailActivity, response.body() != null && response.body().getMsg() != null ? response.body().getMsg() : "接单失败", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    String msg = response.body().getMsg();
                    // Unlike kind 0, the server's message is shown on success when it is not null,
                    // and the toast is long.
                    Toast.makeText(orderDetailActivity, msg == null ? "订单已取消" : msg, Toast.LENGTH_LONG).show();
                    orderDetailActivity.setResult(-1);
                    orderDetailActivity.finish();
                    return;
                }
                // The same retry path as kind 0, but for the refuse button.
                orderDetailActivity.refuseButton.setEnabled(true);
                Toast.makeText(orderDetailActivity, response.body() != null && response.body().getMsg() != null ? response.body().getMsg() : "取消失败", Toast.LENGTH_SHORT).show();
                return;
            default:
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    String str = response.body().getMsg();
                    // Here an empty message also falls back to the fixed text, not only a null
                    // one.
                    Toast.makeText(orderDetailActivity, str == null || str.isEmpty() ? "已出餐，拒绝取消" : str, Toast.LENGTH_LONG).show();
                    orderDetailActivity.setResult(-1);
                    orderDetailActivity.finish();
                    return;
                }
                // Both refund buttons are turned back on together.
                orderDetailActivity.refundAgreeButton.setEnabled(true);
                orderDetailActivity.refundRejectButton.setEnabled(true);
                Toast.makeText(orderDetailActivity, response.body() != null && response.body().getMsg() != null ? response.body().getMsg() : "操作失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call<ApiResponse<String>> call, Throwable th) {
        // Retrofit calls this when no response arrived, for example on a network error; th is not
        // shown, only fixed text for each kind.
        OrderDetailActivity orderDetailActivity = this.activity;
        switch (kind) {
            case 0:
                orderDetailActivity.acceptButton.setEnabled(true);
                Toast.makeText(orderDetailActivity, "接单失败：网络连接异常", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                orderDetailActivity.refuseButton.setEnabled(true);
                Toast.makeText(orderDetailActivity, "取消失败：网络连接异常", Toast.LENGTH_SHORT).show();
                return;
            default:
                orderDetailActivity.refundAgreeButton.setEnabled(true);
                orderDetailActivity.refundRejectButton.setEnabled(true);
                Toast.makeText(orderDetailActivity, "操作失败：网络连接异常", Toast.LENGTH_SHORT).show();
        }
    }
}
