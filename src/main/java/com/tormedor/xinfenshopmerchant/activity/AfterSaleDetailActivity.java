/*
 * Builds the after-sale screen in onCreate: pads the action bar for the navigation bar, fills
 * every field and three goods rows with literals, overwrites the apply time from the intent's
 * message, and shows the pending panel. When order_id is present it then requests the order detail
 * with an AfterSaleClickListener as callback. showOrder overwrites the fields, rebuilds the goods
 * rows and reruns updateStatusView. Back, agree and refuse clicks go to AfterSaleClickListener
 * with indices 0, 1 and 2.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.bean.MessageBean;
import com.tormedor.xinfenshopmerchant.bean.OrderGoodsBean;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ActivityUiHelper;
import unnamed.AfterSaleClickListener;

/**
 * Shows one after-sale request. The fields start from literals; the order named by the intent's
 * order_id (GET orders/{id}) and the message's time replace them. statusCode picks which panel is
 * shown.
 */
public class AfterSaleDetailActivity extends BaseActivity {

    public TextView statusText;      // 售后状态
    public TextView descText;        // 状态描述
    public TextView refundTypeText;  // 退款类型
    public TextView refundAmountText;// 退款金额
    public TextView applyTimeText;   // 申请时间
    public TextView refundReasonText;// 退款原因
    public TextView orderIdText;     // 订单号
    public TextView orderAmountText; // 订单金额
    public LinearLayout goodsListLayout;    // 商品列表
    public LinearLayout actionButtonsLayout;// 操作按钮
    public LinearLayout processedLayout;    // 已处理状态
    public TextView processedStatusText;    // 已处理状态文本
    public TextView processedTimeText;      // 处理时间

    // 售后状态：0-待商家处理，1-已同意退款，2-已拒绝退款
    public int statusCode = 0;
    /**
     * Replaced in onCreate by the order_id extra, which may be null; each later use goes through
     * TextUtils.isEmpty, which treats null and "" alike.
     */
    public String orderId = "";

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_detail);

        ActivityUiHelper.applyEdgeToEdge(this);
        ActivityUiHelper.applyTitleBarInsets(this, R.id.layout_title_bar);

        View actionButtons = findViewById(R.id.layout_action_buttons);
        if (actionButtons != null) {
            // getIdentifier returns 0 when the platform has no navigation_bar_height dimension,
            // and then the padding is unchanged; otherwise the height is added to the existing
            // bottom padding, e.g. 16 px plus 48 px gives 64 px.
            int navigationBarHeight = 0; int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) { navigationBarHeight = getResources().getDimensionPixelSize(resourceId); }
            actionButtons.setPadding(actionButtons.getPaddingLeft(), actionButtons.getPaddingTop(), actionButtons.getPaddingRight(), actionButtons.getPaddingBottom() + navigationBarHeight);
        }

        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("order_id");
        }

        statusText = findViewById(R.id.tv_after_sale_status);
        descText = findViewById(R.id.tv_after_sale_desc);
        refundTypeText = findViewById(R.id.tv_refund_type);
        refundAmountText = findViewById(R.id.tv_refund_amount);
        applyTimeText = findViewById(R.id.tv_apply_time);
        refundReasonText = findViewById(R.id.tv_refund_reason);
        orderIdText = findViewById(R.id.tv_order_id);
        orderAmountText = findViewById(R.id.tv_order_amount);
        goodsListLayout = findViewById(R.id.layout_goods_list);
        actionButtonsLayout = findViewById(R.id.layout_action_buttons);
        processedLayout = findViewById(R.id.layout_processed);
        processedStatusText = findViewById(R.id.tv_processed_status);
        processedTimeText = findViewById(R.id.tv_processed_time);

        findViewById(R.id.iv_back).setOnClickListener(new AfterSaleClickListener(this, 0));
        findViewById(R.id.tv_agree_refund).setOnClickListener(new AfterSaleClickListener(this, 1));
        findViewById(R.id.tv_refuse_refund).setOnClickListener(new AfterSaleClickListener(this, 2));

        // With no order id a fixed literal number is shown instead.
        orderIdText.setText(TextUtils.isEmpty(orderId) ? "20260815001" : orderId);
        refundTypeText.setText("仅退款");
        refundAmountText.setText("¥15.00");
        applyTimeText.setText("2026-08-15 10:30");
        refundReasonText.setText("商品少送了一份，要求退款");
        orderAmountText.setText("¥32.50");

        // These placeholder rows stay unless showOrder receives a non-null goods list, which
        // clears them first.
        addGoodsItem("招牌牛肉粉", 15.00, 1); addGoodsItem("卤蛋", 2.50, 2); addGoodsItem("酸萝卜", 3.00, 1);
        MessageBean message = (MessageBean) getIntent().getSerializableExtra("message");
        // The message's time takes the place of the literal apply time; showOrder never sets this
        // field.
        if (message != null) applyTimeText.setText(message.getTime());

        // statusCode is still 0 here, so the pending panel with action buttons shows until an
        // order reports another state.
        updateStatusView();
        if (!TextUtils.isEmpty(orderId)) {
            // The callback object is the same AfterSaleClickListener class and index 0 as the back
            // button's listener.
            RetrofitClient.getApiService().getOrderDetail(orderId).enqueue(new AfterSaleClickListener(this, 0));
        }
    }

    /** The order's data in place of the literals; the refund state it carries sets statusCode. */
    public final void showOrder(MerchantOrderBean order) {
        orderIdText.setText(order.getOrderNo());
        // Refund and order amount both come from getPayPrice with two decimals, e.g. 32.5 becomes
        // "¥32.50".
        refundAmountText.setText("¥" + String.format("%.2f", order.getPayPrice()));
        orderAmountText.setText("¥" + String.format("%.2f", order.getPayPrice()));
        // An empty or null reason keeps the text already shown.
        if (!TextUtils.isEmpty(order.getRefundReason())) refundReasonText.setText(order.getRefundReason());
        if (order.getGoodsList() != null) {
            // A non-null but empty list clears all rows and adds none.
            goodsListLayout.removeAllViews();
            for (OrderGoodsBean goods : order.getGoodsList()) addGoodsItem(goods.getGoodsName(), goods.getPrice(), goods.getCount());
        }
        String state = order.getRefundTypeText();
        // Only the two exact texts map to 1 and 2; any other text, including null, resets
        // statusCode to 0.
        statusCode = "已同意退款".equals(state) ? 1 : "已拒绝退款".equals(state) ? 2 : 0;
        updateStatusView();
    }

    public final void addGoodsItem(String name, double price, int count){
        // Inflating with attachToRoot false gives the row the container's layout params, and
        // addView then attaches it. Price is shown per unit: price 2.5 with count 2 shows "¥2.50"
        // and "x2".
        View goodsView = LayoutInflater.from(this).inflate(R.layout.item_order_goods_simple, goodsListLayout, false);
        TextView nameText = goodsView.findViewById(R.id.tv_goods_name); TextView priceText = goodsView.findViewById(R.id.tv_goods_price); TextView countText = goodsView.findViewById(R.id.tv_goods_count);
        nameText.setText(name); priceText.setText("¥" + String.format("%.2f", price)); countText.setText("x" + count);
        goodsListLayout.addView(goodsView);
    }

    public final void updateStatusView(){
        // Values other than 0, 1 and 2 change nothing. In cases 1 and 2 the processing time is the
        // device clock at the moment of this call, not a time from the order.
        switch (statusCode){
            case 0: statusText.setText("待商家处理"); descText.setText("请尽快处理用户的退款申请"); statusText.setTextColor(getResources().getColor(R.color.white)); actionButtonsLayout.setVisibility(View.VISIBLE); processedLayout.setVisibility(View.GONE); break;
            case 1: statusText.setText("已同意退款"); descText.setText("退款金额将原路退回用户账户"); actionButtonsLayout.setVisibility(View.GONE); processedLayout.setVisibility(View.VISIBLE);
                processedStatusText.setText("已同意退款"); processedStatusText.setTextColor(getResources().getColor(R.color.success_color)); processedTimeText.setText("处理时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date())); break;
            case 2: statusText.setText("已拒绝退款"); descText.setText("您已拒绝该退款申请"); actionButtonsLayout.setVisibility(View.GONE); processedLayout.setVisibility(View.VISIBLE);
                processedStatusText.setText("已拒绝退款"); processedStatusText.setTextColor(getResources().getColor(R.color.danger_color)); processedTimeText.setText("处理时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date())); break;
        }
    }
}
