/*
 * Handles the merchant workbench's network replies and the actions on each order in its list,
 * writing every result into the shared fragment. The type value picks which reply onResponse and
 * onFailure handle: 0 for today's income figures, 1 for the shop category, 2 for banquet bookings,
 * 4 for the shop QR code and link, and any other value for the order list. The order actions show
 * a dialog, copy text, show a toast, open a screen, or enqueue accept, ready and pick requests
 * whose replies go to further callbacks. Order replies keep each order's last status in the
 * fragment's cacheMap, so each poll is compared with the one before.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.activity.ChatActivity;
import com.tormedor.xinfenshopmerchant.activity.OrderDetailActivity;
import com.tormedor.xinfenshopmerchant.adapter.MerchantOrderAdapter.OnOrderActionListener;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.bean.OrderBean;
import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OrderActionCallback implements Callback, OnOrderActionListener {

    // Selects which request this callback handles.
    public final int type;

    /**
     * Shared with every other callback built for the same screen; replies write straight into its
     * views and fields.
     */
    public final WorkbenchFragment fragment;

    public OrderActionCallback(WorkbenchFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // For types 0 to 2 a failure changes nothing, so the views keep their old values. Type 4
        // only logs the failure.
        switch (type) {
            case 0:
            case 1:
            case 2:
                break;
            case 4:
                Log.e("ShopQr", "获取店铺二维码失败: " + t.getMessage());
                break;
            default:
                Log.e("OrderDebug", "拉取订单失败", t);
                // Stats are updated on every failed order fetch, the same as in each non-success
                // branch of the order reply.
                this.fragment.updateOrderStats();
                // The refresh view may be null. In that case only the stats update runs.
                if (this.fragment.swipeRefresh != null) {
                    this.fragment.swipeRefresh.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        WorkbenchFragment fragment = this.fragment;
        String category;
        double todayIncome;
        double avgPrice;
        // Each case checks, in this order, HTTP success, a non-null body and the API's own success
        // flag before it touches any view.
        switch (type) {
            case 0:
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse apiResponse = (ApiResponse) response.body();
                    if (apiResponse.isSuccess()) {
                        Map<String, Object> map = (Map<String, Object>) apiResponse.getData();
                        // An absent key reads as 0. Reading values as Number accepts whole and
                        // decimal JSON numbers alike.
                        todayIncome = map.get("todayIncome") != null ? ((Number) map.get("todayIncome")).doubleValue() : 0.0d;
                        int todayOrders = map.get("todayOrders") != null ? ((Number) map.get("todayOrders")).intValue() : 0;
                        avgPrice = map.get("todayAvgPrice") != null ? ((Number) map.get("todayAvgPrice")).doubleValue() : 0.0d;
                        // The format "%.0f" rounds to a whole amount, so an income of 123.6 is
                        // shown as 124.
                        TextUtil.setFormattedText("%.0f", new Object[]{Double.valueOf(todayIncome)}, "¥", fragment.todayIncomeView);
                        fragment.todayOrderView.setText(String.valueOf(todayOrders));
                        TextUtil.setFormattedText("%.0f", new Object[]{Double.valueOf(avgPrice)}, "¥", fragment.avgPriceView);
                    }
                }
                break;
            case 1:
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse apiResponse = (ApiResponse) response.body();
                    // Unlike case 0, this case also needs non-null data before it casts the data
                    // to a map.
                    if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                        Map<String, Object> map = (Map<String, Object>) apiResponse.getData();
                        Object obj = map.get("category");
                        if (obj != null) {
                            // The category is stored before the quick tools and mode visibility
                            // are refreshed. A null category leaves the stored value and all
                            // views unchanged.
                            category = obj.toString();
                            ShopSession.getInstance(fragment.context).saveString("shop_main_category", category);
                            fragment.refreshQuickTools();
                            fragment.updateModeVisibility();
                            if (fragment.shopCategoryView != null) {
                                fragment.shopCategoryView.setText(category);
                            }
                        }
                    }
                }
                break;
            case 2:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    List<JsonObject> list = (List<JsonObject>) ((ApiResponse) response.body()).getData();
                    // The row container is looked up on the fragment's view each time, so the
                    // fragment's view has to exist when this reply arrives.
                    LinearLayout linearLayout = fragment.getView().findViewById(R.id.ll_banquet_bookings);
                    // Old rows are removed first, so a repeated load replaces the rows instead of
                    // adding a second set.
                    linearLayout.removeAllViews();
                    List<JsonObject> list2 = new ArrayList<>();
                    if (list != null) {
                        for (final JsonObject bookingRecord : list) {
                            // Pending records (the ones with buttons) and confirmed ones are kept. A
                            // missing status counts as empty and the record is dropped.
                            String status = bookingRecord.has("status") ? (!(bookingRecord.get("status") instanceof JsonNull) ? bookingRecord.get("status").getAsString() : "") : "";
                            if ("pending".equals(status) || "confirmed".equals(status)) {
                                list2.add(bookingRecord);
                            }
                        }
                    }
                    // With nothing to show, a single centred grey placeholder stands in for the
                    // rows.
                    if (list2.isEmpty()) {
                        TextView textView = new TextView(fragment.context);
                        textView.setText("暂无包席预定记录");
                        textView.setTextColor(-6710887);
                        textView.setTextSize(14.0f);
                        textView.setGravity(Gravity.CENTER);
                        // The top padding pushes the placeholder down from the top of the
                        // container.
                        textView.setPadding(0, 80, 0, 0);
                        linearLayout.addView(textView);
                    } else {
                        Iterator it2 = list2.iterator();
                        while (it2.hasNext()) {
                            final JsonObject bookingRecord2 = (JsonObject) it2.next();
                            // The row is inflated against the container for its layout params but
                            // not attached. It is added only after it is filled in.
                            View viewInflate = LayoutInflater.from(fragment.context).inflate(R.layout.item_banquet_booking_merchant, linearLayout, false);
                            StringBuilder sb = new StringBuilder("预定人：");
                            // A missing field becomes an empty string, so the label is still shown
                            // with nothing after it.
                            sb.append(bookingRecord2.has("userName") ? bookingRecord2.get("userName").getAsString() : "");
                            ((TextView) viewInflate.findViewById(R.id.tv_bk_user)).setText(sb.toString());
                            StringBuilder sb2 = new StringBuilder("电话：");
                            sb2.append(bookingRecord2.has("userPhone") ? bookingRecord2.get("userPhone").getAsString() : "");
                            ((TextView) viewInflate.findViewById(R.id.tv_bk_phone)).setText(sb2.toString());
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(bookingRecord2.has("hallName") ? bookingRecord2.get("hallName").getAsString() : "");
                            sb3.append(" - ");
                            // The hall and the table are joined into one line. For example, hall
                            // "A" with table "3" gives "A - 3桌".
                            sb3.append(bookingRecord2.has("tableNo") ? bookingRecord2.get("tableNo").getAsString() : "");
                            sb3.append("桌");
                            ((TextView) viewInflate.findViewById(R.id.tv_bk_hall_table)).setText(sb3.toString());
                            StringBuilder sb4 = new StringBuilder("日期：");
                            sb4.append(bookingRecord2.has("bookingDate") ? bookingRecord2.get("bookingDate").getAsString() : "");
                            ((TextView) viewInflate.findViewById(R.id.tv_bk_date)).setText(sb4.toString());
                            StringBuilder sb5 = new StringBuilder("类型：");
                            sb5.append(bookingRecord2.has("bookingType") ? bookingRecord2.get("bookingType").getAsString() : "");
                            ((TextView) viewInflate.findViewById(R.id.tv_bk_type)).setText(sb5.toString());
                            // The status is read again for this row and drives the text, the
                            // colour and the buttons.
                            String status = bookingRecord2.has("status") ? bookingRecord2.get("status").getAsString() : "";
                            TextView statusView = viewInflate.findViewById(R.id.tv_bk_status);
                            TextView confirmButton = viewInflate.findViewById(R.id.btn_bk_confirm);
                            TextView cancelButton = viewInflate.findViewById(R.id.btn_bk_cancel);
                            // The confirm and cancel buttons appear only for pending bookings.
                            if ("pending".equals(status)) {
                                statusView.setText("待确认");
                                statusView.setTextColor(-38091);
                                confirmButton.setVisibility(View.VISIBLE);
                                cancelButton.setVisibility(View.VISIBLE);
                                // A pending record must carry a bookingId. Both buttons share it
                                // and differ only in the listener's last argument, which tells
                                // confirm apart from cancel.
                                final int bookingId = bookingRecord2.get("bookingId").getAsInt();
                                confirmButton.setOnClickListener(new BookingActionListener(fragment, bookingId, 0));
                                cancelButton.setOnClickListener(new BookingActionListener(fragment, bookingId, 1));
                            } else if ("confirmed".equals(status)) {
                                statusView.setText("已确认");
                                statusView.setTextColor(-11751600);
                                confirmButton.setVisibility(View.GONE);
                                cancelButton.setVisibility(View.GONE);
                            } else if ("cancelled".equals(status)) {
                                statusView.setText("已取消");
                                statusView.setTextColor(-6710887);
                                confirmButton.setVisibility(View.GONE);
                                cancelButton.setVisibility(View.GONE);
                            } else {
                                statusView.setText(status);
                                confirmButton.setVisibility(View.GONE);
                                cancelButton.setVisibility(View.GONE);
                            }
                            linearLayout.addView(viewInflate);
                        }
                    }
                }
                break;
            case 4:
                // Any error while parsing is caught and logged. Fields already set by then keep
                // their new values.
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        ApiResponse apiResponse = (ApiResponse) response.body();
                        if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                            Map<String, Object> map = (Map<String, Object>) apiResponse.getData();
                            // The three URLs are stored on the fragment before any view is
                            // updated, so later code can read them even if the shop name or
                            // thumbnail step is skipped.
                            fragment.shopUrl = WorkbenchFragment.safeTrim(fragment, map.get("h5Url"));
                            fragment.qrImageUrl = WorkbenchFragment.safeTrim(fragment, map.get("qrUrl"));
                            fragment.shareQrUrl = WorkbenchFragment.safeTrim(fragment, map.get("qrDownloadUrl"));
                            String strToTrimmedString = WorkbenchFragment.safeTrim(fragment, map.get("shopName"));
                            // A blank shop name leaves the current text in place.
                            if (!strToTrimmedString.isEmpty() && fragment.shopNameView != null) {
                                fragment.shopNameView.setText(strToTrimmedString);
                            }
                            // The QR thumbnail is loaded only when its view exists and an image
                            // URL came back.
                            if (fragment.shopQrThumb != null && !fragment.qrImageUrl.isEmpty()) {
                                com.bumptech.glide.Glide.with(fragment.context).load(fragment.qrImageUrl).into(fragment.shopQrThumb);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("ShopQr", "解析二维码失败", e);
                }
                break;
            default:
                // The cacheMap holds orderId → last seen statusType. An absent id reads as -1,
                // meaning the order has not been seen before.
                HashMap<String, Integer> map4 = fragment.cacheMap;
                Log.d("OrderDebug", "接口返回码=" + response.code());
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse apiResponse = (ApiResponse) response.body();
                    // The log prints the order count, or null when the data is missing.
                    Log.d("OrderDebug", "接口code=" + apiResponse.getCode() + " msg=" + apiResponse.getMsg() + " 订单数=" + (apiResponse.getData() == null ? "null" : Integer.valueOf(((List) apiResponse.getData()).size())));
                    if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                        List<MerchantOrderBean> list3 = (List<MerchantOrderBean>) apiResponse.getData();
                        boolean newOrder = false;
                        boolean riderAccepted = false;
                        boolean pickedUp = false;
                        boolean completed = false;
                        for (MerchantOrderBean merchantOrderBean : list3) {
                            String orderId = merchantOrderBean.getOrderId();
                            // Example: if the last poll stored 8 for an order and this poll
                            // reports 9, riderAccepted is set. An order seen for the first time
                            // with status 0 sets newOrder. An order first seen with any other
                            // status sets no flag.
                            int lastStatus = map4.containsKey(orderId) ? map4.get(orderId).intValue() : -1;
                            int statusType = merchantOrderBean.getStatusType();
                            if (lastStatus == -1 && statusType == 0) {
                                newOrder = true;
                            }
                            if (lastStatus == 8 && statusType == 9) {
                                riderAccepted = true;
                            }
                            if (lastStatus == 9 && statusType == 3) {
                                pickedUp = true;
                            }
                            if (lastStatus == 3 && statusType == 4) {
                                completed = true;
                            }
                            // Every order in the reply overwrites its stored status, so the next
                            // poll is compared with this one. Entries are only added or
                            // overwritten here, never removed.
                            map4.put(orderId, statusType);
                        }
                        // Only one notification is sent per poll, by priority: new order, then
                        // rider accepted, then picked up, then completed. If one order is new and
                        // another completes in the same poll, only the new-order message appears.
                        if (newOrder) {
                            NotificationHelper.getInstance().notifyMessage("您有新订单".concat("，请及时接单"));
                        } else if (riderAccepted) {
                            NotificationHelper.getInstance().notifyMessage("骑手已接单，正在赶来");
                        } else if (pickedUp) {
                            NotificationHelper.getInstance().notifyMessage("骑手已取货，正在配送");
                        } else if (completed) {
                            NotificationHelper.getInstance().notifyMessage("订单".concat("，已完成"));
                        }
                        // The fragment's list is replaced with the whole reply, then the list view
                        // and the stats are refreshed from it.
                        fragment.allOrders.clear();
                        fragment.allOrders.addAll(list3);
                        fragment.refreshOrderList();
                        fragment.updateOrderStats();
                    } else {
                        fragment.updateOrderStats();
                    }
                } else {
                    fragment.updateOrderStats();
                }
                // The refresh indicator is stopped after every outcome of the order reply.
                if (fragment.swipeRefresh != null) {
                    fragment.swipeRefresh.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    public void onRefuse(MerchantOrderBean order, int position) {
        // Builds a cancel dialog with a fixed list of reasons and a fee notice that depends on the
        // order's status.
        final WorkbenchFragment fragment = this.fragment;
        final String[] reasons = {"缺货", "未营业", "商品已售完", "其他原因"};
        // A one-element array lets the choice listener store the chosen index and the confirm
        // listener read it later. It starts at 0 to match the item checked by default.
        final int[] selected = {0};
        StringBuilder sb = new StringBuilder("骑手");
        // Status 9 selects the notice that a fee is charged, and any other status selects the
        // notice that nothing is charged.
        sb.append(order.getStatusType() == 9 ? "已接单：取消将扣商家2元（公司1元、骑手1元），用户全额退款。" : "未接单：不扣任何费用，用户全额退款。");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.context);
        // A message would hide the reason list, so the fee notice goes in the title view.
        TextView titleView = new TextView(fragment.context);
        titleView.setText("取消订单\n" + sb);
        titleView.setPadding(60, 40, 60, 0);
        alertDialogBuilder.setCustomTitle(titleView);
        SingleChoiceListener singleChoiceListener = new SingleChoiceListener(selected, 2);
        alertDialogBuilder.setSingleChoiceItems(reasons, 0, singleChoiceListener);
        alertDialogBuilder.setPositiveButton("确认取消", new DialogConfirmListener(fragment, order, reasons, selected, 2));
        // A null listener just closes the dialog, so the order stays untouched.
        alertDialogBuilder.setNegativeButton("再想想", null);
        alertDialogBuilder.show();
    }

    @Override
    public void onOrderClick(MerchantOrderBean order, int position) {
        // Only the order id is copied into the bean passed to the detail screen, together with the
        // merchant id as the shop id. A failure is printed to the log and nothing is shown to the
        // user.
        WorkbenchFragment fragment = this.fragment;
        try {
            Intent intent = new Intent(fragment.context, OrderDetailActivity.class);
            OrderBean orderBean = new OrderBean();
            orderBean.setOrderId(order.getOrderId());
            intent.putExtra("order_data", orderBean);
            intent.putExtra("shopId", order.getMerchantId());
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccept(MerchantOrderBean order, int position) {
        // If building or enqueueing the request throws, a long toast with the exception message
        // appears. Otherwise the reply goes to a MultiTypeHolder that wraps the status callback.
        WorkbenchFragment fragment = this.fragment;
        try {
            Call callAcceptOrder = RetrofitClient.getApiService().acceptOrder(order.getOrderId());
            // The last argument tells OrderStatusCallback which action it follows: 1 here, 0 for
            // ready and 2 for pick.
            OrderStatusCallback orderStatusCallback = new OrderStatusCallback(fragment, order, position, 1);
            callAcceptOrder.enqueue(new MultiTypeHolder(fragment, orderStatusCallback, "接单", 22, false));
        } catch (Exception e) {
            Toast.makeText(fragment.context, "接单失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCopyAddress(MerchantOrderBean order, int position) {
        // A null address does nothing and shows no toast.
        if (order.getAddress() != null) {
            ClipboardManager clipboardManager = (ClipboardManager) this.fragment.context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is labelled as the user's address and holds the address text only.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("用户地址", order.getAddress()));
            Toast.makeText(this.fragment.context, "地址已复制", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAfterSaleAgree(MerchantOrderBean order, int position) {
        // Agreeing to an after-sale request sends no request. It only points the user to the
        // orders page, and rejecting one does the same.
        Toast.makeText(this.fragment.context, "请到「订单」页处理售后退款", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAfterSaleReject(MerchantOrderBean order, int position) {
        Toast.makeText(this.fragment.context, "请到「订单」页处理售后退款", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReady(MerchantOrderBean order, int position) {
        WorkbenchFragment fragment = this.fragment;
        try {
            Call callReadyOrder = RetrofitClient.getApiService().readyOrder(order.getOrderId());
            OrderStatusCallback orderStatusCallback = new OrderStatusCallback(fragment, order, position, 0);
            callReadyOrder.enqueue(new MultiTypeHolder(fragment, orderStatusCallback, "出餐", 22, false));
        } catch (Exception e) {
            Toast.makeText(fragment.context, "出餐失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onChatUser(MerchantOrderBean order, int position) {
        WorkbenchFragment fragment = this.fragment;
        // Opens the user chat for this order. Unlike the other order actions, this one is not
        // wrapped in a try block.
        Intent intent = new Intent(fragment.context, ChatActivity.class);
        intent.putExtra("chat_type", 0);
        intent.putExtra("target_name", order.getUserName());
        intent.putExtra("order_no", order.getOrderNo());
        intent.putExtra("order_id", order.getOrderId());
        fragment.startActivity(intent);
    }

    @Override
    public void onPick(MerchantOrderBean order, int position) {
        WorkbenchFragment fragment = this.fragment;
        try {
            // Follows the same pattern as accept and ready, with its own label in the toast and in
            // the reply wrapper.
            Call callPickOrder = RetrofitClient.getApiService().pickOrder(order.getOrderId());
            OrderStatusCallback orderStatusCallback = new OrderStatusCallback(fragment, order, position, 2);
            callPickOrder.enqueue(new MultiTypeHolder(fragment, orderStatusCallback, "拣货", 22, false));
        } catch (Exception e) {
            Toast.makeText(fragment.context, "拣货失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private final void onErrorLogged(Call call, Throwable th) {
    }

    private final void onErrorRetry(Call call, Throwable th) {
    }

    private final void onErrorSilent(Call call, Throwable th) {
    }
}
