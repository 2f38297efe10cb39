/*
 * One click handler class serves several buttons of OrderDetailActivity, and the action given at
 * construction picks the branch in onClick. It reads the activity's views and order fields
 * directly. For network and confirmation steps it passes the activity, along with a mode number,
 * to other listener classes. The accept branch is the only one that sends a request here; the
 * others finish, open the dialer or show dialogs.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.activity.OrderDetailActivity;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

/**
 * OrderDetailActivity 的点击事件，按 action 区分：
 *   0 → 返回
 *   1 → 拨打用户电话
 *   2 → 拨打骑手电话
 *   3 → 接单
 *   4 → 取消订单
 *   5 → 同意取消订单 / 同意退款
 *   其他 → 拒绝退款
 */
public final class OrderDetailClickListener implements View.OnClickListener {

    /**
     * Values 0 to 5 each have their own case, and any other value falls to the default branch.
     */
    public final int action;
    public final OrderDetailActivity activity;

    public OrderDetailClickListener(OrderDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        final OrderDetailActivity a = activity;
        switch (action) {
            case 0: { // 返回
                a.finish();
                return;
            }
            case 1: { // 拨打用户电话
                String phone = a.userPhoneView.getText().toString().trim();
                // A number that is empty after trimming opens nothing. ACTION_DIAL only fills in
                // the dialer, so no call permission is needed.
                if (!phone.isEmpty()) {
                    Intent dial = new Intent(Intent.ACTION_DIAL);
                    dial.setData(Uri.parse("tel:" + phone));
                    a.startActivity(dial);
                }
                return;
            }
            case 2: { // 拨打骑手电话
                String phone = a.riderPhoneView.getText().toString().trim();
                if (!phone.isEmpty()) {
                    Intent dial = new Intent(Intent.ACTION_DIAL);
                    dial.setData(Uri.parse("tel:" + phone));
                    a.startActivity(dial);
                }
                return;
            }
            case 3: { // 接单
                // The button is disabled first so a second tap cannot send a duplicate accept. The
                // catch re-enables it only when building or enqueueing throws right away, which
                // includes a null order; failures that come back later go to
                // OrderDetailActionCallback.
                a.acceptButton.setEnabled(false);
                try {
                    RetrofitClient.getApiService().acceptOrder(a.order.getOrderId())
                            .enqueue(new OrderDetailActionCallback(a, 0));
                } catch (Exception e) {
                    a.acceptButton.setEnabled(true);
                    Toast.makeText(a, "接单失败", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 4: { // 取消订单
                String[] reasons = {"缺货", "未营业", "商品已售完", "其他原因"};
                // The same one-element array goes to both listeners, so an index written by one
                // can be read by the other. Its 0 matches the first reason, which is preselected.
                int[] selectedIndex = {0};
                // merchantOrder takes precedence over order. With neither present, status stays
                // -1, and any status but 9 shows the notice that no fee applies.
                int status = -1;
                if (a.merchantOrder != null) {
                    status = a.merchantOrder.getStatusType();
                } else if (a.order != null) {
                    status = a.order.getStatus();
                }
                String msg = (status == 9)
                        ? "骑手已接单：取消将扣商家2元（公司1元、骑手1元），用户全额退款。"
                        : "骑手未接单：不扣任何费用，用户全额退款。";
                // The notice goes under the reasons as a view: a message would take the list's place.
                TextView tipView = new TextView(a);
                tipView.setText(msg);
                tipView.setPadding(60, 20, 60, 0);
                new AlertDialog.Builder(a)
                        .setTitle("取消订单")
                        .setSingleChoiceItems(reasons, 0,
                                new SingleChoiceListener(selectedIndex, 0))
                        .setView(tipView)
                        .setPositiveButton("确认取消",
                                new CancelOrderConfirmListener(a, reasons, selectedIndex, 2))
                        .setNegativeButton("再想想", null)
                        .show();
                return;
            }
            case 5: { // 同意取消订单 / 同意退款
                // Status 10 opens the agree-to-cancel dialog. Any other status with an order
                // present opens the agree-to-refund dialog, and with no order nothing is shown.
                int stat = (a.order != null) ? a.order.getStatus() : -1;
                if (stat == 10) { // 同意取消订单
                    // Without an order id, no dialog opens.
                    if (a.getOrderId() == null) return;
                    double orderPrice = 0.0F;
                    // The price comes from the same source order as the status above:
                    // merchantOrder first, then order; with neither, it stays 0.
                    if (a.merchantOrder != null) {
                        orderPrice = a.merchantOrder.getPayPrice();
                    } else if (a.order != null) {
                        orderPrice = a.order.getTotalMoney();
                    }
                    // The fee is capped at 1 and never exceeds the price. A price of 25.00 gives
                    // fee 1.00 and refund 24.00; a price of 0.60 gives fee 0.60 and refund 0.00.
                    double platformFee = Math.min(1.0, orderPrice);
                    double userRefund = Math.max(0.0, orderPrice - platformFee);
                    double riderCompensationSafe = 0.0;
                    // Half the fee, rounded to cents, goes to the rider only when a non-empty
                    // rider id is present. The rest goes to the merchant: fee 1.00 with a rider
                    // gives 0.50 and 0.50, and without one 0.00 and 1.00.
                    if (a.merchantOrder != null && a.merchantOrder.getRiderId() != null
                            && !a.merchantOrder.getRiderId().isEmpty()) {
                        riderCompensationSafe = Math.round(platformFee * 0.5 * 100.0) / 100.0;
                    }
                    double merchantCompensation = Math.round(
                            (platformFee - riderCompensationSafe) * 100.0) / 100.0;
                    String msg = "用户申请取消该订单，确定要同意吗？\n\n同意后从用户实付中扣款¥"
                            + String.format("%.2f", platformFee) + "：骑手补偿¥"
                            + String.format("%.2f", riderCompensationSafe)
                            + "、商家补偿¥"
                            + String.format("%.2f", merchantCompensation)
                            + "；其余¥"
                            + String.format("%.2f", userRefund)
                            + "退回用户。订单取消并立即通知骑手停止配送。";
                    new AlertDialog.Builder(a)
                            .setTitle("同意取消订单")
                            .setMessage(msg)
                            .setPositiveButton("确认同意取消",
                                    new RefundDecisionListener(a, 2))
                            .setNegativeButton("再想想", null)
                            .show();
                } else if (a.order != null) {
                    new AlertDialog.Builder(a)
                            .setTitle("同意退款")
                            .setMessage("用户申请退款¥"
                                    + String.format("%.2f", a.merchantOrder != null ? a.merchantOrder.getPayPrice() : a.order.getTotalMoney())
                                    + "，确定要同意该退款申请吗？")
                            .setPositiveButton("继续",
                                    new RefundDecisionListener(a, 0))
                            .setNegativeButton("取消", null)
                            .show();
                }
                return;
            }
            default: { // 拒绝退款
                final Context context = a;
                // Status 10 opens a custom layout that asks for a refusal reason. Any other
                // status, or no order at all, shows a plain confirmation instead.
                int stat = (a.order != null) ? a.order.getStatus() : -1;
                if (stat == 10) { // 弹拒绝原因输入框
                View dialogView = LayoutInflater.from(context)
                        .inflate(R.layout.dialog_refund_refuse, null);
                final EditText etRefuse = (EditText) dialogView
                        .findViewById(R.id.et_refuse_content);
                Button btnCancel = (Button) dialogView
                        .findViewById(R.id.btn_cancel);
                Button btnConfirm = (Button) dialogView
                        .findViewById(R.id.btn_confirm_submit);
                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setView(dialogView)
                        .setCancelable(false)
                        .create();
                btnCancel.setOnClickListener(new DialogDismissListener(dialog, 8));
                btnConfirm.setOnClickListener(new RefuseSubmitListener(a, etRefuse, dialog, 0));
                dialog.show();
                // The window can be null, in which case the default size stays.
                Window window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    android.util.DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    // The width is the screen width minus 80 px, so a 1080 px screen gives 1000
                    // px. A height of -2 is WRAP_CONTENT, so the dialog grows with its content.
                    params.width = displayMetrics.widthPixels - 80;
                    params.height = -2;
                    window.setAttributes(params);
                }
            } else { // 拒绝退款确认
                    new AlertDialog.Builder(context)
                            .setTitle("拒绝退款")
                            .setMessage("确定要拒绝该退款申请吗？拒绝后用户可继续申诉。")
                            .setPositiveButton("继续",
                                    new RefundDecisionListener(a, 3))
                            .setNegativeButton("取消", null)
                            .show();
                }
                return;
            }
        }
    }
}
