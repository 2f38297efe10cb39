/*
 * Shows one merchant order and the actions it allows. onCreate binds the views, gives each
 * clickable view an OrderDetailClickListener with its own code from 0 to 6, renders the passed
 * order at once and, when it has an id, fetches the full record. showOrder works from the newest
 * source: merchantOrder after a good reply, the passed order before that. onResponse stores the
 * record, copies a waiting cancel request into order's status and calls showOrder again, so the
 * screen fills twice.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.bean.OrderBean;
import com.tormedor.xinfenshopmerchant.bean.OrderGoodsBean;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.OrderDetailClickListener;

/**
 * 订单详情：shows the order passed in ("order_data", "shopId"), then the full order from GET
 * orders/{id}. Its buttons accept, cancel with a reason, and agree to or reject a refund or a
 * user's cancel request, through OrderDetailClickListener.
 */
public class OrderDetailActivity extends BaseActivity implements Callback<ApiResponse<MerchantOrderBean>> {

    public OrderBean order;
    public MerchantOrderBean merchantOrder;
    public String shopId;
    public TextView orderNoView, statusView, userNameView, userPhoneView, addressView, riderNameView, riderPhoneView;
    public TextView goodsView, amountView, remarkView;
    public Button acceptButton, refuseButton, refundAgreeButton, refundRejectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        applyStatusBarMargin(R.id.layout_title_bar);
        // A missing extra leaves order null; then getOrderId is null, no request is sent and
        // showOrder hides all four action buttons.
        order = (OrderBean) getIntent().getSerializableExtra("order_data");
        shopId = getIntent().getStringExtra("shopId");
        orderNoView = findViewById(R.id.tv_order_no);
        statusView = findViewById(R.id.tv_order_status);
        userNameView = findViewById(R.id.tv_user_name);
        userPhoneView = findViewById(R.id.tv_user_phone);
        addressView = findViewById(R.id.tv_address);
        riderNameView = findViewById(R.id.tv_rider_name);
        riderPhoneView = findViewById(R.id.tv_rider_phone);
        goodsView = findViewById(R.id.tv_goods);
        amountView = findViewById(R.id.tv_amount);
        remarkView = findViewById(R.id.tv_remark);
        acceptButton = findViewById(R.id.btn_accept);
        refuseButton = findViewById(R.id.btn_refuse);
        refundAgreeButton = findViewById(R.id.btn_refund_agree);
        refundRejectButton = findViewById(R.id.btn_refund_reject);
        findViewById(R.id.iv_back).setOnClickListener(new OrderDetailClickListener(this, 0));
        userPhoneView.setOnClickListener(new OrderDetailClickListener(this, 1));
        riderPhoneView.setOnClickListener(new OrderDetailClickListener(this, 2));
        acceptButton.setOnClickListener(new OrderDetailClickListener(this, 3));
        refuseButton.setOnClickListener(new OrderDetailClickListener(this, 4));
        refundAgreeButton.setOnClickListener(new OrderDetailClickListener(this, 5));
        refundRejectButton.setOnClickListener(new OrderDetailClickListener(this, 6));
        // The passed order is shown first so the screen is not empty while the request runs.
        showOrder();
        if (getOrderId() != null) {
            RetrofitClient.getApiService().getOrderDetail(getOrderId()).enqueue(this);
        }
    }

    public String getOrderId() {
        return order != null ? order.getOrderId() : null;
    }

    /**
     * Fills the screen from merchantOrder once fetched, before that from the passed order. The
     * buttons follow the status: accept when new, cancel until a rider has the order, agree /
     * reject while a refund (7) or cancel (10) request waits.
     */
    public void showOrder() {
        MerchantOrderBean detail = merchantOrder;
        // type is the status code that the button rules below test; -1 matches none of them.
        int type;
        if (detail != null) {
            type = detail.getStatusType();
            orderNoView.setText("订单号：" + detail.getOrderNo());
            statusView.setText(detail.getStatus());
            userNameView.setText(detail.getUserName());
            userPhoneView.setText(detail.getUserPhone());
            addressView.setText(detail.getAddress());
            riderNameView.setText(detail.getRiderName());
            riderPhoneView.setText(detail.getRiderPhone());
            StringBuilder goods = new StringBuilder();
            if (detail.getGoodsList() != null) {
                for (OrderGoodsBean item : detail.getGoodsList()) {
                    // Each line is name, count and count times price, e.g. 2 at 12.5 gives "x2
                    // ¥25.00"; trim drops the final newline.
                    goods.append(item.getGoodsName()).append("  x").append(item.getCount())
                            .append("  ¥").append(String.format("%.2f", item.getPrice() * item.getCount())).append('\n');
                }
            }
            goodsView.setText(goods.toString().trim());
            amountView.setText("配送费 ¥" + String.format("%.2f", detail.getDeliveryFee()) + "   实付 ¥" + String.format("%.2f", detail.getPayPrice()));
            remarkView.setText(detail.getRemark());
        } else if (order != null) {
            // The passed order's codes: 0 new, 4 refund asked, 8 / 10 cancel asked.
            type = order.getStatus() == 0 ? 0 : order.getStatus() == 4 ? 7 : order.isCanceling() ? 10 : -1;
            // From the passed order only the number, user info and total are set, and the other
            // views keep what they showed; status 4 maps to 7, so a refund request gets the agree
            // and reject buttons with refund labels.
            orderNoView.setText("订单号：" + order.getOrderId());
            userNameView.setText(order.getUserInfo());
            amountView.setText("¥" + String.format("%.2f", order.getTotalMoney()));
        } else {
            type = -1;
        }
        // GONE removes hidden buttons from the layout; a passed order with status 0 shows both
        // accept and refuse.
        acceptButton.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        refuseButton.setVisibility(type == 0 || type == 1 || type == 2 || type == 8 || type == 9 ? View.VISIBLE : View.GONE);
        refundAgreeButton.setVisibility(type == 7 || type == 10 ? View.VISIBLE : View.GONE);
        refundRejectButton.setVisibility(type == 7 || type == 10 ? View.VISIBLE : View.GONE);
        // The labels are set even while the buttons are hidden; any type but 10 gets the refund
        // wording.
        refundAgreeButton.setText(type == 10 ? "同意取消" : "同意退款");
        refundRejectButton.setText(type == 10 ? "拒绝取消" : "拒绝退款");
    }

    @Override
    public void onResponse(Call<ApiResponse<MerchantOrderBean>> call, Response<ApiResponse<MerchantOrderBean>> response) {
        if (response.isSuccessful() && response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
            merchantOrder = response.body().getData();
            // OrderDetailClickListener reads a waiting cancel request from order's status 10.
            if (merchantOrder.getStatusType() == 10) {
                // order cannot be null here, because the request is only sent when getOrderId()
                // found one.
                order.setStatus(10);
            }
            showOrder();
        } else {
            // The server's msg is shown when the body carries one, otherwise a generic load-failed
            // message; the passed order stays on screen.
            Toast.makeText(this, response.body() != null && response.body().getMsg() != null ? response.body().getMsg() : "订单加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<MerchantOrderBean>> call, Throwable t) {
        // A network failure leaves the passed order shown and merchantOrder null.
        Toast.makeText(this, "订单加载失败：网络连接异常", Toast.LENGTH_SHORT).show();
    }
}
