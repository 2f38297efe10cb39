package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tormedor.xinfenshopmerchant.activity.OrderDetailActivity;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.bean.OrderBean;
import com.tormedor.xinfenshopmerchant.fragment.MineFragment;
import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;
import com.tormedor.xinfenshopmerchant.utils.RiderNotifyHelper;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared implementation whose role is selected by {@link #kind}; {@link #first} and
 * {@link #second} hold the state used by that role.
 */
public final class TaskDispatcher implements StringCallback, Callback {
    /**
     * Selects the branch that onFailure and onResponse run: 2 for the refund decision on an order,
     * 13 for cancelling a merchant order, 15 for business status sync, and any other value for the
     * confirm or reject path of the default branch. onSuccess and onError never read it.
     */
    public final int kind;
    /**
     * Payload for each kind: the order number String for kind 2, the MerchantOrderBean for kind
     * 13, and the action String compared with "confirm" in the default branch. For the upload
     * callbacks it holds the ImageView preview.
     */
    public Object first;
    /**
     * Screen that gets the results: OrderDetailActivity for kind 2, WorkbenchFragment for 13, 15
     * and the default branch, and MineFragment for the upload callbacks. Each branch casts it
     * without checking, so a kind that does not match its object throws ClassCastException.
     */
    public Object second;

    @Override
    public void onSuccess(String url) {
        // Both fields are cast before the empty check, so a wrong type fails even when the upload
        // returned nothing.
        ImageView avatarView = (ImageView) this.first;
        boolean empty = TextUtils.isEmpty(url);
        MineFragment fragment = (MineFragment) this.second;
        if (empty) {
            Toast.makeText(fragment.context, "头像上传返回为空，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The url is stored exactly as returned, while the previews and the saved profile use the
        // absolute form from toAbsoluteUrl.
        fragment.shopAvatarUrl = url;
        String fullUrl = MineFragment.toAbsoluteUrl(url);
        try {
            // The preview view may be null. The fragment's own avatar view is checked separately,
            // so either one can be updated without the other.
            if (avatarView != null) {
                Glide.with(fragment.context).load(fullUrl).circleCrop()
                        .into(avatarView);
            }
            if (fragment.shopAvatarView != null) {
                Glide.with(fragment.context).load(fullUrl).circleCrop()
                        .into(fragment.shopAvatarView);
            }
        } catch (Exception e) {
            // Failing to show the preview does not stop the avatar from being saved.
        }
        try {
            HashMap<String, Object> params = new HashMap<>();
            // The same absolute URL is sent under both keys.
            params.put("shopAvatar", fullUrl);
            params.put("avatar", fullUrl);
            // This catch covers only building and queueing the request. The server's result is
            // handled by ShopInfoCallback kind 3.
            RetrofitClient.getApiService().updateShopInfo(params).enqueue(new ShopInfoCallback(fragment, 3));
        } catch (Exception e) {
            Toast.makeText(fragment.context, "头像保存失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(String message) {
        // Only the MineFragment in second is used here; first is not read.
        Toast.makeText(((MineFragment) second).context, "头像上传失败：" + message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // A network failure arrives with no response, so each branch only restores the UI and
        // reports the error.
        switch (this.kind) {
            case 2: {
                OrderDetailActivity activity = (OrderDetailActivity) this.second;
                // Both buttons are enabled again so the merchant can retry the decision.
                activity.refundAgreeButton.setEnabled(true);
                activity.refundRejectButton.setEnabled(true);
                Toast.makeText(activity, "操作失败：网络连接异常", Toast.LENGTH_SHORT).show();
                return;
            }
            case 13:
                Toast.makeText(((WorkbenchFragment) this.second).context, "取消失败：网络错误", Toast.LENGTH_SHORT).show();
                return;
            // Kind 15 and the other non-order kinds share this generic message.
            default:
                Toast.makeText(((WorkbenchFragment) this.second).context, "网络错误", Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (this.kind) {
            case 2: {
                String orderNo = (String) this.first;
                OrderDetailActivity activity = (OrderDetailActivity) this.second;
                // Success needs an HTTP success, a body and the API success flag. Anything else
                // goes to the error path below.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    // The price comes from the merchant order when one is present, otherwise from
                    // the total of the plain order.
                    double payPrice = activity.merchantOrder != null ? activity.merchantOrder.getPayPrice() : activity.order.getTotalMoney();
                    // At most 1.0 is withheld; the rest is refunded.
                    double deduction = Math.min(1.0d, payPrice);
                    double riderCompensation = 0.0d;
                    // Example: a payPrice of 25.00 gives a deduction of 1.00 and a refund of
                    // 24.00. A payPrice of 0.60 gives a deduction of 0.60 and a refund of 0.00.
                    double refund = Math.max(0.0d, payPrice - deduction);
                    MerchantOrderBean merchantOrder = activity.merchantOrder;
                    // The rider gets a share only when riderId is neither null nor empty;
                    // otherwise riderCompensation stays 0.
                    if (merchantOrder != null && merchantOrder.getRiderId() != null && !activity.merchantOrder.getRiderId().isEmpty()) {
                        // Half of the deduction, rounded to cents: a deduction of 1.00 gives
                        // round(50)/100 = 0.50.
                        riderCompensation = Math.round((deduction * 0.5d) * 100.0d) / 100.0d;
                    }
                    // The merchant gets the remainder, so the two shares add up to the deduction:
                    // 0.50 each with a rider, and the full 1.00 without one.
                    double merchantCompensation = Math.round((deduction - riderCompensation) * 100.0d) / 100.0d;
                    OrderBean order = activity.order;
                    if (order != null) {
                        order.setStatus(3);
                        activity.order.setRefundAmount(refund);
                        activity.order.setRefundReason("商家同意取消订单");
                    }
                    // The session store gets status 3 even when activity.order is null, so its
                    // state matches the local status set above.
                    ShopSession.getInstance(activity).updateOrderStatus(3, activity.shopId, orderNo);
                    Toast.makeText(activity, "已同意取消：扣款¥" + String.format("%.2f", deduction) + "，骑手补偿¥" + String.format("%.2f", riderCompensation) + "、商家补偿¥" + String.format("%.2f", merchantCompensation) + "，退款¥" + String.format("%.2f", refund), Toast.LENGTH_LONG).show();
                    RiderNotifyHelper.notifyRiderOrderCanceled(activity, orderNo);
                    // -1 is Activity.RESULT_OK, which tells the caller that the order changed
                    // before finish closes the screen.
                    activity.setResult(-1);
                    activity.finish();
                    return;
                }
                activity.refundAgreeButton.setEnabled(true);
                activity.refundRejectButton.setEnabled(true);
                String message;
                if (response.body() != null) {
                    message = ((ApiResponse) response.body()).getMsg();
                } else {
                    message = "操作失败";
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                return;
            }
            case 13: {
                WorkbenchFragment fragment = (WorkbenchFragment) this.second;
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    String msg = ((ApiResponse) response.body()).getMsg();
                    MerchantOrderBean merchantOrderBean = (MerchantOrderBean) this.first;
                    // Orders are matched by orderId, and only the first match is removed. The
                    // break ends the loop because a removal shifts the later indices.
                    for (int i = 0; i < fragment.allOrders.size(); i++) {
                        if (((MerchantOrderBean) fragment.allOrders.get(i)).getOrderId().equals(merchantOrderBean.getOrderId())) {
                            fragment.allOrders.remove(i);
                            break;
                        }
                    }
                    // The local removal, the tab switch and the stats refresh show the change at
                    // once. loadOrders then reloads from the server, and OrderEventHub tells other
                    // listeners.
                    fragment.selectTab(5);
                    fragment.updateOrderStats();
                    Toast.makeText(fragment.context, "订单已取消", Toast.LENGTH_SHORT).show();
                    fragment.loadOrders();
                    OrderEventHub.notifyChanged();
                    String str;
                    // A successful cancel shows two toasts. The second one uses the server message
                    // when there is one.
                    if (msg == null) {
                        str = "订单已取消";
                    } else {
                        str = msg;
                    }
                    Toast.makeText(fragment.context, str, Toast.LENGTH_LONG).show();
                    return;
                }
                String message;
                if (response.body() != null) {
                    message = ((ApiResponse) response.body()).getMsg();
                } else {
                    message = "取消失败";
                }
                Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show();
                return;
            }
            case 15:
                // Business status: the switch already shows the new state; only a refusal is told.
                if (!(response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess())) {
                    Toast.makeText(((WorkbenchFragment) this.second).context, "营业状态同步失败", Toast.LENGTH_SHORT).show();
                }
                return;
            default: {
                WorkbenchFragment fragment = (WorkbenchFragment) this.second;
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    // The literal is compared with first, so a null first shows the reject text.
                    Toast.makeText(fragment.context, "已" + ("confirm".equals(this.first) ? "接单" : "拒单"), Toast.LENGTH_SHORT).show();
                    // Bookings are reloaded only after a successful request.
                    fragment.loadBanquetBookings();
                } else {
                    Toast.makeText(fragment.context, "操作失败", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * The argument order is reversed: second comes before first.
     */
    public TaskDispatcher(Object second, int kind, Object first) {
        // The fields are assigned as given, with no check that the payload types match the kind.
        this.kind = kind;
        this.second = second;
        this.first = first;
    }
}
