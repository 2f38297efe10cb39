/*
 * Binds a list of merchant orders into cards in a RecyclerView. onCreateViewHolder inflates one
 * card layout and looks up its child views once into an OrderViewHolder. onBindViewHolder then
 * fills each field from the MerchantOrderBean at that position and attaches click listeners that
 * carry the adapter, the bean and an action code, most also the position. Holders are recycled, so
 * each bind resets visibility, text, colour, size and listeners rather than setting only what
 * differs. Unread counts in unreadCounts are read during a bind, so a changed count shows only
 * after that item is rebound.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.adapter.MerchantOrderAdapter.OnOrderActionListener;
import com.tormedor.xinfenshopmerchant.adapter.MerchantOrderAdapter.OrderViewHolder;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.bean.OrderGoodsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MerchantOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Starts empty and is read by position on every bind and for the item count.
     */
    public List<MerchantOrderBean> orders;
    public OnOrderActionListener actionListener;
    /**
     * Unread message counts keyed by order id. An order with no entry counts as zero.
     */
    public Map<String, Integer> unreadCounts = new HashMap();

    public MerchantOrderAdapter(Context context) {
        this.context = context;
        this.orders = new ArrayList();
    }

    @Override
    public int getItemCount() {
        return this.orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself. The
        // parent is still passed so the layout's root parameters apply.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_merchant_order, parent, false);
        OrderViewHolder holder = new OrderViewHolder(view);
        holder.layoutOrderCard = (LinearLayout) view.findViewById(R.id.layout_order_card);
        holder.tvUnreadBadge = (TextView) view.findViewById(R.id.tv_unread_badge);
        holder.tvChatBadge = (TextView) view.findViewById(R.id.tv_chat_badge);
        holder.tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        holder.tvUserPhone = (TextView) view.findViewById(R.id.tv_user_phone);
        holder.layoutRiderInfo = (LinearLayout) view.findViewById(R.id.layout_rider_info);
        holder.tvRiderName = (TextView) view.findViewById(R.id.tv_rider_name);
        holder.tvRiderPhone = (TextView) view.findViewById(R.id.tv_rider_phone);
        holder.tvOrderNo = (TextView) view.findViewById(R.id.tv_order_no);
        holder.tvOrderStatus = (TextView) view.findViewById(R.id.tv_order_status);
        holder.tvAddress = (TextView) view.findViewById(R.id.tv_address);
        holder.tvCopyAddress = (TextView) view.findViewById(R.id.tv_copy_address);
        holder.layoutGoodsList = (LinearLayout) view.findViewById(R.id.layout_goods_list);
        holder.layoutRemark = (LinearLayout) view.findViewById(R.id.layout_remark);
        holder.tvRemark = (TextView) view.findViewById(R.id.tv_remark);
        holder.layoutExpectTime = (LinearLayout) view.findViewById(R.id.layout_expect_time);
        holder.tvExpectTime = (TextView) view.findViewById(R.id.tv_expect_time);
        holder.tvGoodsAmount = (TextView) view.findViewById(R.id.tv_goods_amount);
        holder.tvDeliveryFee = (TextView) view.findViewById(R.id.tv_delivery_fee);
        holder.layoutSubsidy = (LinearLayout) view.findViewById(R.id.layout_subsidy);
        holder.tvSubsidy = (TextView) view.findViewById(R.id.tv_subsidy);
        holder.tvPayPrice = (TextView) view.findViewById(R.id.tv_pay_price);
        holder.btnAccept = (Button) view.findViewById(R.id.btn_accept);
        holder.btnRefuse = (Button) view.findViewById(R.id.btn_refuse);
        holder.btnReady = (Button) view.findViewById(R.id.btn_ready);
        holder.btnAfterSale = (Button) view.findViewById(R.id.btn_after_sale);
        holder.btnRefuseRefund = (Button) view.findViewById(R.id.btn_refuse_refund);
        holder.btnChatOrder = (LinearLayout) view.findViewById(R.id.btn_chat_order);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast relies on every holder coming from onCreateViewHolder above.
        OrderViewHolder holder = (OrderViewHolder) viewHolder;
        TextView unreadBadge = holder.tvUnreadBadge;
        View card = holder.layoutOrderCard;
        // A null entry returns before any view is touched, so the holder keeps whatever an earlier
        // bind put in it.
        MerchantOrderBean bean = this.orders.get(position);
        if (bean == null) {
            return;
        }
        // Both branches set a background, so a recycled card never keeps the new-order highlight
        // of a previous order.
        if (bean.isNewOrder()) {
            card.setBackgroundResource(R.drawable.bg_new_order_highlight);
        } else {
            card.setBackgroundResource(R.color.white);
        }
        int unreadCount;
        // containsKey is checked first because get on a missing key yields null, and unboxing that
        // null into an int would throw.
        if (this.unreadCounts.containsKey(bean.getOrderId())) {
            unreadCount = this.unreadCounts.get(bean.getOrderId());
        } else {
            unreadCount = 0;
        }
        TextView chatBadge = holder.tvChatBadge;
        // Both badges show the same count and may be absent from the layout, hence the null
        // checks. A count of 7 shows "7", 150 shows "99+", and 0 hides the badge.
        if (unreadBadge != null) {
            if (unreadCount > 0) {
                unreadBadge.setVisibility(View.VISIBLE);
                unreadBadge.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
            } else {
                unreadBadge.setVisibility(View.GONE);
            }
        }
        if (chatBadge != null) {
            if (unreadCount > 0) {
                chatBadge.setVisibility(View.VISIBLE);
                chatBadge.setText(unreadCount <= 99 ? String.valueOf(unreadCount) : "99+");
            } else {
                chatBadge.setVisibility(View.GONE);
            }
        }
        // A missing name falls back to fixed text, a missing phone to an empty string, and a
        // missing order number to the order id after the same fixed prefix.
        holder.tvUserName.setText(bean.getUserName() != null ? bean.getUserName() : "\u533f\u540d\u7528\u6237");
        holder.tvUserPhone.setText(bean.getUserPhone() != null ? bean.getUserPhone() : "");
        holder.tvOrderNo.setText(new StringBuilder("\u8ba2\u5355\u53f7\uff1a")
                .append(bean.getOrderNo() != null ? bean.getOrderNo() : bean.getOrderId()).toString());
        // The rider row is always visible; only its content depends on whether rider details
        // exist.
        holder.layoutRiderInfo.setVisibility(View.VISIBLE);
        TextView riderPhoneView = holder.tvRiderPhone;
        String riderName = bean.getRiderName();
        String riderPhone = bean.getRiderPhone();
        // Either a non-empty name or a non-empty phone counts as a rider being present. A missing
        // name is then replaced by a default label, while the phone may still be empty.
        if (riderName != null && !riderName.isEmpty() || riderPhone != null && !riderPhone.isEmpty()) {
            holder.tvRiderName.setText("\u9a91\u624b\uff1a".concat(riderName == null || riderName.isEmpty() ? "\u9a91\u624b" : riderName));
            riderPhoneView.setText(riderPhone == null ? "" : riderPhone);
            riderPhoneView.setTextColor(-14575885);
            // The phone is only coloured and clickable when a rider exists. The else branch clears
            // the listener and greys the text, so a recycled row cannot act on an earlier order's
            // rider.
            riderPhoneView.setOnClickListener(new OrderActionClickListener(this, bean, 0));
        } else {
            holder.tvRiderName.setText("\u9a91\u624b\uff1a\u672a\u63a5\u5355");
            riderPhoneView.setText("");
            riderPhoneView.setTextColor(-6710887);
            riderPhoneView.setOnClickListener(null);
        }
        TextView statusView = holder.tvOrderStatus;
        // Types 7 and 8 take their text from the bean; every other type uses the fixed table
        // below, and unmatched types get a default label. Most of this text is replaced again
        // further down.
        if (bean.getStatusType() == 7) {
            statusView.setText(bean.getRefundTypeText());
        } else if (bean.getStatusType() == 8) {
            statusView.setText(bean.getRiderStatusText());
        } else {
            String statusText;
            switch (bean.getStatusType()) {
                case 0:
                    statusText = "\u5f85\u63a5\u5355";
                    break;
                case 1:
                    statusText = "\u5df2\u63a5\u5355";
                    break;
                case 2:
                    statusText = "\u5f85\u51fa\u9910";
                    break;
                case 3:
                    statusText = "\u914d\u9001\u4e2d";
                    break;
                case 4:
                    statusText = "\u5df2\u5b8c\u6210";
                    break;
                case 5:
                    statusText = "\u5df2\u53d6\u6d88";
                    break;
                case 6:
                    statusText = "\u5f02\u5e38\u5355";
                    break;
                case 7:
                    statusText = "\u552e\u540e\u9000\u6b3e";
                    break;
                case 8:
                    statusText = "\u5f85\u9a91\u624b\u63a5\u5355";
                    break;
                case 10:
                    statusText = "\u53d6\u6d88\u4e2d";
                    break;
                default:
                    statusText = "\u672a\u77e5\u72b6\u6001";
                    break;
            }
            statusView.setText(statusText);
        }
        // Read once here because only type 8 chooses its tag colour from the rider status.
        int riderStatus = bean.getRiderStatus();
        int tagBackground;
        // Type 0 or 10 gets an orange tag and type 4 green. Type 8 depends on riderStatus: 2 gives
        // blue, 1 green and anything else yellow. Types without a case, such as 5 and 9, get gray.
        switch (bean.getStatusType()) {
            case 0:
            case 10:
                tagBackground = R.drawable.bg_status_tag_orange;
                break;
            case 1:
            case 3:
                tagBackground = R.drawable.bg_status_tag_blue;
                break;
            case 2:
            case 7:
                tagBackground = R.drawable.bg_status_tag_yellow;
                break;
            case 4:
                tagBackground = R.drawable.bg_status_tag_green;
                break;
            case 6:
                tagBackground = R.drawable.bg_status_tag_red;
                break;
            case 8:
                if (riderStatus == 2) {
                    tagBackground = R.drawable.bg_status_tag_blue;
                } else if (riderStatus == 1) {
                    tagBackground = R.drawable.bg_status_tag_green;
                } else {
                    tagBackground = R.drawable.bg_status_tag_yellow;
                }
                break;
            default:
                tagBackground = R.drawable.bg_status_tag_gray;
                break;
        }
        statusView.setBackgroundResource(tagBackground);
        holder.tvAddress.setText(bean.getAddress() != null ? bean.getAddress() : "");
        // The copy-address click uses a different listener class that also receives the holder,
        // with action 2.
        holder.tvCopyAddress.setOnClickListener(new MultiActionClickListener(this, bean, holder, 2));
        ViewGroup goodsList = holder.layoutGoodsList;
        // Goods rows are rebuilt on every bind. Clearing first stops a recycled card from stacking
        // rows left by earlier orders.
        goodsList.removeAllViews();
        if (bean.getGoodsList() != null && !bean.getGoodsList().isEmpty()) {
            Iterator<OrderGoodsBean> iterator = bean.getGoodsList().iterator();
            while (iterator.hasNext()) {
                OrderGoodsBean goods = iterator.next();
                // Each goods line inflates its own row into the list container. Its price column
                // shows the line total, so a price of 12.5 with a count of 2 shows 25.00.
                View goodsView = LayoutInflater.from(this.context).inflate(R.layout.item_order_goods_text, goodsList, false);
                TextView nameView = (TextView) goodsView.findViewById(R.id.tv_goods_name);
                TextView countView = (TextView) goodsView.findViewById(R.id.tv_goods_count);
                TextView priceView = (TextView) goodsView.findViewById(R.id.tv_goods_price);
                nameView.setText(goods.getGoodsName());
                countView.setText("x" + goods.getCount());
                TextUtil.setPrefixedText("%.2f", new Object[]{goods.getPrice() * goods.getCount()}, "\u00a5", priceView);
                goodsList.addView(goodsView);
            }
        }
        String remark = bean.getRemark();
        if (remark != null && !remark.isEmpty()) {
            // Before display, a fixed marker followed by a colon and a run of letters or
            // underscores is removed, whitespace runs collapse to one space and the ends are
            // trimmed. For example, "fast  <marker>:NEW_ORDER  please" becomes "fast please".
            holder.layoutRemark.setVisibility(View.VISIBLE);
            // strip the internal "original status" marker from the remark
            holder.tvRemark.setText(!remark.isEmpty()
                    ? remark.replaceAll("\u539f\u72b6\u6001:[a-zA-Z_]+", "").replaceAll("\\s+", " ").trim() : "");
        } else {
            holder.layoutRemark.setVisibility(View.GONE);
        }
        // The expected meal time row is shown only when that text is present and non-empty.
        if (bean.getExpectMealTime() != null && !bean.getExpectMealTime().isEmpty()) {
            holder.layoutExpectTime.setVisibility(View.VISIBLE);
            holder.tvExpectTime.setText(bean.getExpectMealTime());
        } else {
            holder.layoutExpectTime.setVisibility(View.GONE);
        }
        // The goods amount is derived as total minus delivery fee, so a total of 30.00 with a fee
        // of 5.00 shows 25.00. The fee itself is formatted to two decimals after the currency
        // sign.
        TextUtil.setPrefixedText("%.2f", new Object[]{bean.getTotalPrice() - bean.getDeliveryFee()}, "\u00a5", holder.tvGoodsAmount);
        holder.tvDeliveryFee.setText("\u00a5".concat(String.format("%.2f", Double.valueOf(bean.getDeliveryFee()))));
        // The subsidy row appears only for a positive subsidy, shown with a minus sign before the
        // currency sign.
        if (bean.getSubsidy() > 0.0) {
            holder.layoutSubsidy.setVisibility(View.VISIBLE);
            TextUtil.setPrefixedText("%.2f", new Object[]{bean.getSubsidy()}, "-\u00a5", holder.tvSubsidy);
        } else {
            holder.layoutSubsidy.setVisibility(View.GONE);
        }
        // Falls back to the total when the pay price is zero or negative. With payPrice 0 and a
        // total of 30, the card shows 30.00.
        double payPrice = bean.getPayPrice() > 0.0 ? bean.getPayPrice() : bean.getTotalPrice();
        holder.tvPayPrice.setText("\u00a5".concat(String.format("%.2f", Double.valueOf(payPrice))));
        // This switch replaces the status text set above and also picks its colour and size. Types
        // without a case keep the text set above and the default colour.
        String status = statusView.getText().toString();
        // The size is reset to 14 on every bind, so a recycled card that showed type 8 (18) or
        // type 9 (16) does not keep the larger text.
        float textSize = 14.0f;
        int statusColor;
        switch (bean.getStatusType()) {
            case 0:
                status = "\u65b0\u8ba2\u5355";
                statusColor = -43230;
                break;
            case 1:
                status = "\u5f85\u62e3\u8d27";
                statusColor = -11751600;
                break;
            case 2:
                statusColor = -11751600;
                status = "\u5f85\u51fa\u9910";
                break;
            case 3:
                status = "\u5f85\u9a91\u624b\u5230\u5e97";
                statusColor = -14575885;
                break;
            case 4:
                status = "\u5df2\u5b8c\u6210";
                statusColor = -6710887;
                break;
            case 5:
                status = "\u5df2\u53d6\u6d88";
                statusColor = -6710887;
                break;
            case 8:
                statusColor = -1754827;
                textSize = 18.0f;
                status = bean.getRiderStatusText();
                break;
            case 9:
                status = "\u9a91\u624b\u5df2\u63a5\u5355";
                textSize = 16.0f;
                statusColor = -14575885;
                break;
            case 10:
                status = "\u7528\u6237\u7533\u8bf7\u53d6\u6d88";
                statusColor = -39424;
                break;
            // Types 6 and 7 land here and keep the text chosen earlier, so type 7 still shows the
            // bean's refund text, in a neutral colour.
            default:
                statusColor = -10066330;
                break;
        }
        statusView.setText(status);
        statusView.setTextColor(statusColor);
        statusView.setTextSize(textSize);
        View acceptButton = holder.btnAccept;
        View refuseButton = holder.btnRefuse;
        Button readyButton = holder.btnReady;
        Button afterSaleButton = holder.btnAfterSale;
        View refuseRefundButton = holder.btnRefuseRefund;
        // Every action button is hidden first, and only the ones for the current status are shown
        // again, so recycled cards never keep another order's buttons.
        acceptButton.setVisibility(View.GONE);
        refuseButton.setVisibility(View.GONE);
        readyButton.setVisibility(View.GONE);
        afterSaleButton.setVisibility(View.GONE);
        refuseRefundButton.setVisibility(View.GONE);
        switch (bean.getStatusType()) {
            case 0:
                acceptButton.setVisibility(View.VISIBLE);
                refuseButton.setVisibility(View.VISIBLE);
                break;
            // Types 1 and 2 share one button and differ only in its label. Its listener gets
            // action 8 either way, together with the bean.
            case 1:
                readyButton.setVisibility(View.VISIBLE);
                readyButton.setText("\u62e3\u8d27\u5b8c\u6210");
                break;
            case 2:
                readyButton.setVisibility(View.VISIBLE);
                readyButton.setText("\u786e\u8ba4\u51fa\u9910");
                break;
            // Type 7 shows both refund buttons. Type 10 reuses the after-sale button with a
            // different label and no refuse button.
            case 7:
                afterSaleButton.setVisibility(View.VISIBLE);
                afterSaleButton.setText("\u540c\u610f\u9000\u6b3e");
                refuseRefundButton.setVisibility(View.VISIBLE);
                break;
            case 10:
                afterSaleButton.setVisibility(View.VISIBLE);
                afterSaleButton.setText("\u5904\u7406\u53d6\u6d88");
                break;
            default:
                break;
        }
        // Listeners are set even on hidden buttons. Each captures the bean and the position at
        // bind time along with its action code.
        if (card != null) {
            card.setOnClickListener(new OrderActionClickListener(this, bean, position, 1));
        }
        acceptButton.setOnClickListener(new OrderActionClickListener(this, bean, position, 7));
        refuseButton.setOnClickListener(new OrderActionClickListener(this, bean, position, 2));
        readyButton.setOnClickListener(new OrderActionClickListener(this, bean, position, 8));
        afterSaleButton.setOnClickListener(new OrderActionClickListener(this, bean, position, 3));
        refuseRefundButton.setOnClickListener(new OrderActionClickListener(this, bean, position, 4));
        holder.btnChatOrder.setOnClickListener(new OrderActionClickListener(this, bean, position, 5));
        // Like the rider phone, the user phone uses the constructor without a position, here with
        // action 6.
        holder.tvUserPhone.setOnClickListener(new OrderActionClickListener(this, bean, 6));
    }
}
