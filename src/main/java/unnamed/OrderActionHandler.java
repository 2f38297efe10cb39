/*
 * Handles merchant order actions from the order list and the Retrofit replies that follow. As a
 * listener it forwards taps to the fragment, or starts accept, pick and ready requests whose
 * replies go to separate callbacks. As a callback, its fixed actionType chooses how a reply is
 * shown. In the list-refresh branch it compares each returned order's status with the fragment's
 * orderCache and announces at most one transition through NotificationHelper. It then replaces
 * allOrders, reapplies the filters and stops the refresh spinner.
 */
package unnamed;

import android.app.AlertDialog;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormedor.xinfenshopmerchant.adapter.MerchantOrderAdapter.OnOrderActionListener;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.fragment.OrderFragment;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OrderActionHandler implements Callback, OnOrderActionListener {
    /**
     * 0 handles an accept reply, 1 a picking reply, 2 a ready reply and any other value a full
     * order-list reply; the listener methods never read it.
     */
    public final int actionType;
    public final OrderFragment fragment;

    public OrderActionHandler(OrderFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        OrderFragment orderFragment = this.fragment;
        // On a network failure the three action branches only toast and leave the list as it is;
        // the refresh branch still reapplies filters to the old allOrders and stops the spinner.
        switch (this.actionType) {
            case 0:
                Toast.makeText(orderFragment.context, "接单失败：网络异常", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                Toast.makeText(orderFragment.context, "操作失败：网络异常", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                Toast.makeText(orderFragment.context, "操作失败：网络异常", Toast.LENGTH_SHORT).show();
                return;
            default: {
                orderFragment.applyFilters();
                SwipeRefreshLayout swipeRefreshLayout = orderFragment.refreshLayout;
                // refreshLayout may be null, so the spinner is stopped only when it exists.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                return;
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        OrderFragment orderFragment = this.fragment;
        switch (this.actionType) {
            case 0:
                // Success needs an HTTP 2xx, a parsed body and the API's own success flag; only
                // then is the list reloaded to show the new state.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Toast.makeText(orderFragment.context, "接单成功", Toast.LENGTH_SHORT).show();
                    orderFragment.loadOrders();
                } else {
                    // A failed reply that has a body shows the server's msg, and a reply without a
                    // parsed body falls back to the fixed text.
                    String message = response.body() != null ? ((ApiResponse) response.body()).getMsg() : "接单失败";
                    Toast.makeText(orderFragment.context, message, Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                // Same three-part success check as the accept branch; only the texts differ.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Toast.makeText(orderFragment.context, "拣货完成", Toast.LENGTH_SHORT).show();
                    orderFragment.loadOrders();
                } else {
                    String message = response.body() != null ? ((ApiResponse) response.body()).getMsg() : "操作失败";
                    Toast.makeText(orderFragment.context, message, Toast.LENGTH_SHORT).show();
                }
                return;
            case 2:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Toast.makeText(orderFragment.context, "已确认出餐", Toast.LENGTH_SHORT).show();
                    orderFragment.loadOrders();
                } else {
                    String message = response.body() != null ? ((ApiResponse) response.body()).getMsg() : "操作失败";
                    Toast.makeText(orderFragment.context, message, Toast.LENGTH_SHORT).show();
                }
                return;
            default: {
                // orderCache maps orderId to the last seen statusType and lives across refreshes,
                // which is what turns two snapshots into transitions.
                HashMap orderCache = orderFragment.orderCache;
                // A reply whose data is null is treated like a failed refresh.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess() && ((ApiResponse) response.body()).getData() != null) {
                    // Each flag records one kind of transition in this batch; when several orders
                    // share a kind, the number of the last one in list order is kept.
                    String newOrderNo = null;
                    String cancelRequestNo = null;
                    String refundRequestNo = null;
                    String completedNo = null;
                    String cancelApprovedNo = null;
                    String cancelRejectedNo = null;
                    String abnormalNo = null;
                    String cancelledNo = null;
                    boolean hasNewOrder = false;
                    boolean hasCancelRequest = false;
                    boolean hasRefundRequest = false;
                    boolean riderAccepted = false;
                    boolean riderPickedUp = false;
                    boolean hasCompleted = false;
                    boolean hasCancelApproved = false;
                    boolean hasCancelRejected = false;
                    boolean hasAbnormal = false;
                    boolean hasCancelled = false;
                    // Compare each order's status with the previously cached one to detect transitions
                    for (MerchantOrderBean merchantOrderBean : (List<MerchantOrderBean>) ((ApiResponse) response.body()).getData()) {
                        String orderId = merchantOrderBean.getOrderId();
                        // A null order number becomes an empty string, which the announcements
                        // below treat as no number.
                        String orderNo = merchantOrderBean.getOrderNo() != null ? merchantOrderBean.getOrderNo() : "";
                        // -1 marks an order not yet cached, so on a refresh with an empty cache
                        // each status-0 order counts as new and each status-7 order as a refund
                        // request, while the cancel, cancel-request and abnormal checks exclude
                        // -1.
                        int previousStatus = orderCache.containsKey(orderId) ? (Integer) orderCache.get(orderId) : -1;
                        int statusType = merchantOrderBean.getStatusType();
                        if (previousStatus == -1 && statusType == 0) {
                            hasNewOrder = true;
                            newOrderNo = orderNo;
                        }
                        if (previousStatus == 8 && statusType == 9) {
                            riderAccepted = true;
                        }
                        if (previousStatus == 9 && statusType == 3) {
                            riderPickedUp = true;
                        }
                        if (previousStatus == 3 && statusType == 4) {
                            hasCompleted = true;
                            completedNo = orderNo;
                        }
                        // Also true for 10 to 5, which sets hasCancelApproved as well; the chain
                        // below reports the approval because it is checked first.
                        if (previousStatus != 5 && previousStatus != -1 && statusType == 5) {
                            hasCancelled = true;
                            cancelledNo = orderNo;
                        }
                        // A refund is asked on an order already seen, so a change to 7 counts too.
                        if (previousStatus != 7 && statusType == 7) {
                            hasRefundRequest = true;
                            refundRequestNo = orderNo;
                        }
                        if (previousStatus != 10 && previousStatus != -1 && statusType == 10) {
                            hasCancelRequest = true;
                            cancelRequestNo = orderNo;
                        }
                        if (previousStatus == 10 && statusType == 5) {
                            hasCancelApproved = true;
                            cancelApprovedNo = orderNo;
                        }
                        // Any move out of 10 other than to 5 counts as a rejected cancel request,
                        // for example 10 to 2.
                        if (previousStatus == 10 && statusType != 5 && statusType != 10) {
                            hasCancelRejected = true;
                            cancelRejectedNo = orderNo;
                        }
                        if (previousStatus != 6 && previousStatus != -1 && statusType == 6) {
                            hasAbnormal = true;
                            abnormalNo = orderNo;
                        }
                        // The cache is written only after all checks, so they compare against the
                        // previous snapshot; entries for orders missing from this reply stay in
                        // the cache.
                        orderCache.put(orderId, statusType);
                    }
                    // Only the first matching flag in this order is announced per refresh; a new
                    // order and a rider pickup in the same batch yield only the new-order
                    // announcement.
                    if (hasNewOrder) {
                        NotificationHelper helper = NotificationHelper.getInstance();
                        helper.getClass();
                        // An empty number drops the order number from the spoken text.
                        String text = (newOrderNo == null || newOrderNo.isEmpty()) ? "您有新订单" : "您有新订单，订单号".concat(newOrderNo);
                        helper.announce(text + "，请及时接单");
                    } else if (hasCancelRequest) {
                        NotificationHelper.getInstance().announce("注意，有用户申请取消订单，请及时处理");
                        // A cancel request is also shown as a long toast with its order number.
                        Toast.makeText(orderFragment.context, "用户申请取消订单：" + cancelRequestNo, Toast.LENGTH_LONG).show();
                    } else if (hasRefundRequest) {
                        NotificationHelper helper = NotificationHelper.getInstance();
                        helper.getClass();
                        String text = (refundRequestNo == null || refundRequestNo.isEmpty()) ? "您有新的退款申请" : "您有新的退款申请，订单号".concat(refundRequestNo);
                        helper.announce(text + "，请及时处理");
                    } else if (riderAccepted) {
                        NotificationHelper.getInstance().announce("骑手已接单，正在赶来");
                    } else if (riderPickedUp) {
                        NotificationHelper.getInstance().announce("骑手已取货，正在配送");
                    } else if (hasCompleted) {
                        NotificationHelper helper = NotificationHelper.getInstance();
                        helper.getClass();
                        helper.announce(((completedNo == null || completedNo.isEmpty()) ? "订单" : "订单".concat(completedNo)) + "，已完成");
                    } else if (hasCancelApproved) {
                        NotificationHelper.getInstance().announce("用户取消订单已完成，订单已取消，订单号：" + cancelApprovedNo);
                    } else if (hasCancelRejected) {
                        NotificationHelper.getInstance().announce("已拒绝用户取消申请，订单继续处理，订单号：" + cancelRejectedNo);
                    } else if (hasAbnormal) {
                        NotificationHelper.getInstance().announce("注意，有订单异常，请及时处理，订单号：" + abnormalNo);
                    } else if (hasCancelled) {
                        NotificationHelper helper = NotificationHelper.getInstance();
                        helper.getClass();
                        helper.announce(((cancelledNo == null || cancelledNo.isEmpty()) ? "订单" : "订单".concat(cancelledNo)) + "，已取消");
                    }
                    // allOrders is replaced as a whole before applyFilters rebuilds the visible
                    // list from it.
                    orderFragment.allOrders.clear();
                    orderFragment.allOrders.addAll((Collection) ((ApiResponse) response.body()).getData());
                    orderFragment.applyFilters();
                } else {
                    // A failed refresh keeps the previous allOrders and reapplies the filters.
                    orderFragment.applyFilters();
                }
                // Reached by both the success and the failure path, so the spinner always stops
                // after a reply.
                SwipeRefreshLayout swipeRefreshLayout = orderFragment.refreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                return;
            }
        }
    }

    @Override
    public void onRefuse(MerchantOrderBean merchantOrderBean, int position) {
        // Refusing goes through the fragment's cancel dialog; no request is sent here.
        this.fragment.showCancelDialog(merchantOrderBean);
    }

    @Override
    public void onOrderClick(MerchantOrderBean merchantOrderBean, int position) {
        this.fragment.openOrderDetail(merchantOrderBean);
    }

    @Override
    public void onAccept(MerchantOrderBean merchantOrderBean, int position) {
        OrderFragment orderFragment = this.fragment;
        try {
            // The reply goes to an OrderRequestCallback built with the order and 3, not to this
            // handler; the catch sees only exceptions thrown while the call is built or enqueued,
            // and request errors arrive in that callback.
            RetrofitClient.getApiService().acceptOrder(merchantOrderBean.getOrderId()).enqueue(new OrderRequestCallback(orderFragment, merchantOrderBean, 3));
        } catch (Exception e) {
            Toast.makeText(orderFragment.context, "接单失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCopyAddress(MerchantOrderBean merchantOrderBean, int position) {
        this.fragment.copyAddress(merchantOrderBean);
    }

    @Override
    public void onAfterSaleAgree(MerchantOrderBean merchantOrderBean, int position) {
        OrderFragment orderFragment = this.fragment;
        // payPrice is shown with two decimals in the default locale; the decision goes to a
        // RefundDecisionListener created with 1 here and 0 in the reject dialog, and the negative
        // button only closes the dialog.
        new AlertDialog.Builder(orderFragment.context).setTitle("同意退款").setMessage("用户申请退款¥" + String.format("%.2f", Double.valueOf(merchantOrderBean.getPayPrice())) + "，确定要同意该退款申请吗？").setPositiveButton("继续", new RefundDecisionListener(orderFragment, merchantOrderBean, 1)).setNegativeButton("取消", null).show();
    }

    @Override
    public void onAfterSaleReject(MerchantOrderBean merchantOrderBean, int position) {
        OrderFragment orderFragment = this.fragment;
        new AlertDialog.Builder(orderFragment.context).setTitle("拒绝退款").setMessage("确定要拒绝该退款申请吗？拒绝后用户可继续申诉。").setPositiveButton("继续", new RefundDecisionListener(orderFragment, merchantOrderBean, 0)).setNegativeButton("取消", null).show();
    }

    @Override
    public void onReady(MerchantOrderBean merchantOrderBean, int position) {
        OrderFragment orderFragment = this.fragment;
        try {
            // Ready passes 2 and pick passes 1 to the same callback type.
            RetrofitClient.getApiService().readyOrder(merchantOrderBean.getOrderId()).enqueue(new OrderRequestCallback(orderFragment, merchantOrderBean, 2));
        } catch (Exception e) {
            Toast.makeText(orderFragment.context, "出餐失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onChatUser(MerchantOrderBean merchantOrderBean, int position) {
        this.fragment.openChat(merchantOrderBean);
    }

    @Override
    public void onPick(MerchantOrderBean merchantOrderBean, int position) {
        OrderFragment orderFragment = this.fragment;
        try {
            RetrofitClient.getApiService().pickOrder(merchantOrderBean.getOrderId()).enqueue(new OrderRequestCallback(orderFragment, merchantOrderBean, 1));
        } catch (Exception e) {
            // Unlike the accept and ready paths, this toast leaves out the exception message.
            Toast.makeText(orderFragment.context, "拣货失败", Toast.LENGTH_SHORT).show();
        }
    }
}
