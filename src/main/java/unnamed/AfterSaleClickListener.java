/*
 * Serves both as a click listener and as the Retrofit callback of the request it starts, so one
 * action number decides the click and later how the reply is read. Action 1's click enqueues
 * agreeRefund with this same instance, so its reply comes back here as action 1. Action 2's click
 * only asks for a reason and leaves the rest to DialogActionListener.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.tormedor.xinfenshopmerchant.activity.AfterSaleDetailActivity;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;
import com.tormedor.xinfenshopmerchant.utils.RiderNotifyHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * After-sale detail. As a click: 0 back, 1 agree to the refund, 2 refuse (asks a reason, then
 * DialogActionListener 0/1 confirm it). As a request callback: 0 the order, 1 the agree reply,
 * 2 the refuse reply for the given reason.
 */
public final class AfterSaleClickListener implements View.OnClickListener, Callback {
    public final AfterSaleDetailActivity activity;
    public final int action;
    /**
     * Null when built with the two-argument constructor; read only when a refuse reply succeeds.
     */
    public final String reason;

    public AfterSaleClickListener(AfterSaleDetailActivity activity, int action) {
        this(activity, action, null);
    }

    public AfterSaleClickListener(AfterSaleDetailActivity activity, int action, String reason) {
        this.activity = activity;
        this.action = action;
        this.reason = reason;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                RetrofitClient.getApiService().agreeRefund(activity.orderId).enqueue(this);
                break;
            // Every action other than 0 and 1 ends up here, not just 2; the cancel button only
            // closes the dialog.
            default:
                EditText input = new EditText(activity);
                input.setHint("请输入拒绝原因");
                new AlertDialog.Builder(activity)
                        .setTitle("拒绝退款")
                        .setView(input)
                        .setPositiveButton("下一步", new DialogActionListener(activity, 0, input))
                        .setNegativeButton("取消", null)
                        .show();
                break;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        AfterSaleDetailActivity a = activity;
        ApiResponse body = (ApiResponse) response.body();
        // A null body and a body flagged unsuccessful both end in a toast, which shows the server
        // message when there is one.
        if (body == null || !body.isSuccess()) {
            Toast.makeText(a, body == null || body.getMsg() == null ? "请求失败" : body.getMsg(), Toast.LENGTH_SHORT).show();
        } else if (action == 0) {
            a.showOrder((MerchantOrderBean) body.getData());
        } else {
            // The action itself becomes statusCode, so 1 marks the refund agreed and 2 refused.
            a.statusCode = action;
            a.updateStatusView();
            if (action == 1) {
                Toast.makeText(a, "已同意退款", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(a, "已拒绝退款", Toast.LENGTH_SHORT).show();
                // The rider is notified only after the refusal has succeeded.
                RiderNotifyHelper.notifyRiderOrderRefundRefused(a, a.orderId, null, reason);
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A network failure changes no state on the screen.
        Toast.makeText(activity, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
