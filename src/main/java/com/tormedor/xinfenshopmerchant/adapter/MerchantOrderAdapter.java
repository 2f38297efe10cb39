package com.tormedor.xinfenshopmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.bean.OrderGoodsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家订单适配器
 */
public class MerchantOrderAdapter extends RecyclerView.Adapter<MerchantOrderAdapter.OrderViewHolder> {

    private Context mContext;
    private List<MerchantOrderBean> mOrderList;
    private OnOrderActionListener mListener;
    private Map<String, Integer> unreadMap = new HashMap<>();

    public void setUnreadMap(Map<String, Integer> map) {
        this.unreadMap = map != null ? map : new HashMap<>();
        notifyDataSetChanged();
    }

    /** The order row actions, also used by unnamed.MerchantOrderAdapter and all its listeners. */
    public interface OnOrderActionListener {
        void onAccept(MerchantOrderBean order, int position);
        void onRefuse(MerchantOrderBean order, int position);
        void onReady(MerchantOrderBean order, int position);
        void onPick(MerchantOrderBean order, int position);
        void onChatUser(MerchantOrderBean order, int position);
        void onAfterSaleAgree(MerchantOrderBean order, int position);
        void onAfterSaleReject(MerchantOrderBean order, int position);
        void onOrderClick(MerchantOrderBean order, int position);
        void onCopyAddress(MerchantOrderBean order, int position);
    }

    public MerchantOrderAdapter(Context context) {
        this.mContext = context;
        this.mOrderList = new ArrayList<>();
    }

    public void setOnOrderActionListener(OnOrderActionListener listener) {
        this.mListener = listener;
    }

    public void setData(List<MerchantOrderBean> orderList) {
        if (orderList != null) {
            this.mOrderList = orderList;
        } else {
            this.mOrderList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void removeOrder(int position) {
        if (position >= 0 && position < mOrderList.size()) {
            mOrderList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void updateOrder(int position, MerchantOrderBean order) {
        if (position >= 0 && position < mOrderList.size()) {
            mOrderList.set(position, order);
            notifyItemChanged(position);
        }
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_merchant_order, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        MerchantOrderBean order = mOrderList.get(position);
        if (order == null) return;

        // 新订单高亮
        if (order.isNewOrder()) {
            holder.layoutOrderCard.setBackgroundResource(R.drawable.bg_new_order_highlight);
        } else {
            holder.layoutOrderCard.setBackgroundResource(R.color.white);
        }

        // 消息红点
        int unreadCount = 0;
        if (unreadMap.containsKey(order.getOrderId())) {
            unreadCount = unreadMap.get(order.getOrderId());
        }
        if (holder.tvUnreadBadge != null) {
            if (unreadCount > 0) {
                holder.tvUnreadBadge.setVisibility(android.view.View.VISIBLE);
                holder.tvUnreadBadge.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
            } else {
                holder.tvUnreadBadge.setVisibility(android.view.View.GONE);
            }
        }
        if (holder.tvChatBadge != null) {
            if (unreadCount > 0) {
                holder.tvChatBadge.setVisibility(android.view.View.VISIBLE);
                holder.tvChatBadge.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
            } else {
                holder.tvChatBadge.setVisibility(android.view.View.GONE);
            }
        }
        // 用户信息
        holder.tvUserName.setText(order.getUserName() != null ? order.getUserName() : "匿名用户");
        holder.tvUserPhone.setText(order.getUserPhone() != null ? order.getUserPhone() : "");

        // 订单号
        holder.tvOrderNo.setText("订单号：" + (order.getOrderNo() != null ? order.getOrderNo() : order.getOrderId()));

        // 骑手信息（始终显示，未接单时显示提示）
        holder.layoutRiderInfo.setVisibility(android.view.View.VISIBLE);
        String riderName = order.getRiderName();
        String riderPhone = order.getRiderPhone();
        if (riderName != null && !riderName.isEmpty() || riderPhone != null && !riderPhone.isEmpty()) {
            holder.tvRiderName.setText("骑手：" + (riderName != null && !riderName.isEmpty() ? riderName : "骑手"));
            holder.tvRiderPhone.setText(riderPhone != null ? riderPhone : "");
            holder.tvRiderPhone.setTextColor(0xFF2196F3); // 有数据时显示蓝色
            holder.tvRiderPhone.setOnClickListener(v -> {
                String phone = order.getRiderPhone();
                if (phone != null && !phone.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.tvRiderName.setText("骑手：未接单");
            holder.tvRiderPhone.setText("");
            holder.tvRiderPhone.setTextColor(0xFF999999); // 未接单时显示灰色
            holder.tvRiderPhone.setOnClickListener(null);
        }

        // 订单状态（根据状态类型显示不同文字）
        if (order.getStatusType() == 7) {
            holder.tvOrderStatus.setText(order.getRefundTypeText());
        } else if (order.getStatusType() == 8) {
            holder.tvOrderStatus.setText(order.getRiderStatusText());
        } else {
            holder.tvOrderStatus.setText(getStatusText(order.getStatusType()));
        }
        updateStatusTagColor(holder.tvOrderStatus, order.getStatusType(), order.getRiderStatus());

        // 收货地址
        holder.tvAddress.setText(order.getAddress() != null ? order.getAddress() : "");
        holder.tvCopyAddress.setOnClickListener(v -> {
            if (mListener != null) mListener.onCopyAddress(order, holder.getAdapterPosition());
        });

        // 商品列表（逐项添加）
        holder.layoutGoodsList.removeAllViews();
        if (order.getGoodsList() != null && !order.getGoodsList().isEmpty()) {
            for (OrderGoodsBean goods : order.getGoodsList()) {
                View goodsView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_order_goods_text, holder.layoutGoodsList, false);
                TextView tvName = goodsView.findViewById(R.id.tv_goods_name);
                TextView tvCount = goodsView.findViewById(R.id.tv_goods_count);
                TextView tvPrice = goodsView.findViewById(R.id.tv_goods_price);
                tvName.setText(goods.getGoodsName());
                tvCount.setText("x" + goods.getCount());
                tvPrice.setText("¥" + String.format("%.2f", goods.getPrice() * goods.getCount()));
                holder.layoutGoodsList.addView(goodsView);
            }
        }

        // 备注（过滤内部标记）
        String remark = order.getRemark();
        if (remark != null && !remark.isEmpty()) {
            holder.layoutRemark.setVisibility(android.view.View.VISIBLE);
            holder.tvRemark.setText(filterRemark(remark));
        } else {
            holder.layoutRemark.setVisibility(android.view.View.GONE);
        }

        // 期望用餐时间
        String expectTime = order.getExpectMealTime();
        if (expectTime != null && !expectTime.isEmpty()) {
            holder.layoutExpectTime.setVisibility(android.view.View.VISIBLE);
            holder.tvExpectTime.setText(expectTime);
        } else {
            holder.layoutExpectTime.setVisibility(android.view.View.GONE);
        }

        // 价格明细
        double goodsAmount = order.getTotalPrice() - order.getDeliveryFee();
        holder.tvGoodsAmount.setText("¥" + String.format("%.2f", goodsAmount));
        holder.tvDeliveryFee.setText("¥" + String.format("%.2f", order.getDeliveryFee()));
        // 平台补贴（为0则隐藏）
        if (order.getSubsidy() > 0) {
            holder.layoutSubsidy.setVisibility(android.view.View.VISIBLE);
            holder.tvSubsidy.setText("-¥" + String.format("%.2f", order.getSubsidy()));
        } else {
            holder.layoutSubsidy.setVisibility(android.view.View.GONE);
        }
        // 用户实际支付
        double payPrice = order.getPayPrice() > 0 ? order.getPayPrice() : order.getTotalPrice();
        holder.tvPayPrice.setText("¥" + String.format("%.2f", payPrice));

        // 状态文字、颜色和字号
        // Types without a case below keep the text set above (refund type, abnormal ...).
        String statusText = holder.tvOrderStatus.getText().toString();
        float statusTextSize = 14f;
        int statusTextColor = 0xFF666666;
 switch (order.getStatusType()) {
            case 0:
                statusText = "新订单";
                statusTextColor = 0xFFff5722;
                break;
            case 1:
                statusText = "待拣货";
                statusTextColor = 0xFF4CAF50;
                break;
            case 2:
                statusText = "待出餐";
                statusTextColor = 0xFF4CAF50;
                break;
            case 3:
                statusText = "待骑手到店";
                statusTextColor = 0xFF2196F3;
                break;
            case 4:
                statusText = "已完成";
                statusTextColor = 0xFF999999;
                break;
            case 5:
                statusText = "已取消";
                statusTextColor = 0xFF999999;
                break;
            case 8:
                statusText = order.getRiderStatusText();
                statusTextColor = 0xFFe53935;
                statusTextSize = 18f;
                break;
            case 9:
                statusText = "骑手已接单";
                statusTextColor = 0xFF2196F3;
                statusTextSize = 16f;
                break;
            case 10:
                statusText = "用户申请取消";
                statusTextColor = 0xFFff6600;
                break;
        }
        if (holder.tvOrderStatus != null) {
            holder.tvOrderStatus.setText(statusText);
            holder.tvOrderStatus.setTextColor(statusTextColor);
            holder.tvOrderStatus.setTextSize(statusTextSize);
        }

        // 按钮状态
        holder.btnAccept.setVisibility(android.view.View.GONE);
        holder.btnRefuse.setVisibility(android.view.View.GONE);
        holder.btnReady.setVisibility(android.view.View.GONE);
        holder.btnAfterSale.setVisibility(android.view.View.GONE);
        holder.btnRefuseRefund.setVisibility(android.view.View.GONE);

        switch (order.getStatusType()) {
            case 0:
                holder.btnAccept.setVisibility(android.view.View.VISIBLE);
                holder.btnRefuse.setVisibility(android.view.View.VISIBLE);
                break;
            case 1:
                holder.btnReady.setVisibility(android.view.View.VISIBLE);
                holder.btnReady.setText("拣货完成");
                break;
            case 2:
                holder.btnReady.setVisibility(android.view.View.VISIBLE);
                holder.btnReady.setText("确认出餐");
                break;
            case 7:
                holder.btnAfterSale.setVisibility(android.view.View.VISIBLE);
                holder.btnAfterSale.setText(R.string.od_agree_refund);
                holder.btnRefuseRefund.setVisibility(android.view.View.VISIBLE);
                break;
            case 10:
                holder.btnAfterSale.setVisibility(android.view.View.VISIBLE);
                holder.btnAfterSale.setText("处理取消");
                break;
        }

        // 卡片点击
        if(holder.layoutOrderCard!=null)holder.layoutOrderCard.setOnClickListener(v -> {
            if (mListener != null) mListener.onOrderClick(order, holder.getAdapterPosition());
        });

        // 按钮事件
        holder.btnAccept.setOnClickListener(v -> {
            if (mListener != null) mListener.onAccept(order, holder.getAdapterPosition());
        });
        holder.btnRefuse.setOnClickListener(v -> {
            if (mListener != null) mListener.onRefuse(order, holder.getAdapterPosition());
        });
        holder.btnReady.setOnClickListener(v -> {
            if (mListener != null) {
                if (order.getStatusType() == 1) {
                    mListener.onPick(order, holder.getAdapterPosition());
                } else {
                    mListener.onReady(order, holder.getAdapterPosition());
                }
            }
        });
        holder.btnAfterSale.setOnClickListener(v -> {
            if (mListener != null) {
                if (order.getStatusType() == 10) {
                    mListener.onOrderClick(order, holder.getAdapterPosition());
                } else {
                    mListener.onAfterSaleAgree(order, holder.getAdapterPosition());
                }
            }
        });
        holder.btnRefuseRefund.setOnClickListener(v -> {
            if (mListener != null) mListener.onAfterSaleReject(order, holder.getAdapterPosition());
        });

        holder.btnChatOrder.setOnClickListener(v -> {
            if (mListener != null) mListener.onChatUser(order, holder.getAdapterPosition());
        });

        // 点击电话号码打开拨号界面
        holder.tvUserPhone.setOnClickListener(v -> {
            String phone = order.getUserPhone();
            if (phone != null && !phone.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                mContext.startActivity(intent);
            }
        });
    }

    private String getStatusText(int status) {
        switch (status) {
            case 0: return "待接单";
            case 1: return "已接单";
            case 2: return "待出餐";
            case 3: return "配送中";
            case 4: return "已完成";
            case 5: return "已取消";
            case 6: return "异常单";
            case 7: return "售后退款";
            case 8: return "待骑手接单";
            case 10: return "取消中";
            default: return "未知状态";
        }
    }

    private void updateStatusTagColor(TextView tvStatus, int statusType, int riderStatus) {
        int bgRes;
        switch (statusType) {
            case 0: bgRes = R.drawable.bg_status_tag_orange; break;
            case 1: bgRes = R.drawable.bg_status_tag_blue; break;
            case 2: bgRes = R.drawable.bg_status_tag_yellow; break;
            case 3: bgRes = R.drawable.bg_status_tag_blue; break;
            case 4: bgRes = R.drawable.bg_status_tag_green; break;
            case 5: bgRes = R.drawable.bg_status_tag_gray; break;
            case 6: bgRes = R.drawable.bg_status_tag_red; break;
            case 7: bgRes = R.drawable.bg_status_tag_yellow; break;
            case 8: bgRes = riderStatus == 2 ? R.drawable.bg_status_tag_blue :
                    riderStatus == 1 ? R.drawable.bg_status_tag_green :
                    R.drawable.bg_status_tag_yellow; break;
            case 10: bgRes = R.drawable.bg_status_tag_orange; break;
            default: bgRes = R.drawable.bg_status_tag_gray; break;
        }
        tvStatus.setBackgroundResource(bgRes);
    }

    @Override
    public int getItemCount() {
        return mOrderList.size();
    }

    // 过滤备注中的内部标记
    private String filterRemark(String remark) {
        if (remark == null || remark.isEmpty()) return "";
        return remark.replaceAll("原状态:[a-zA-Z_]+", "")
                .replaceAll("\\s+", " ")
                .trim();
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layoutOrderCard; // 订单卡片（点击跳转）
        public TextView tvUnreadBadge, tvChatBadge;
        public TextView tvUserName, tvUserPhone;
        public LinearLayout layoutRiderInfo;
        public TextView tvRiderName, tvRiderPhone;
        public TextView tvOrderNo, tvOrderStatus;
        public TextView tvAddress, tvCopyAddress;
        public LinearLayout layoutGoodsList; // 商品列表容器
        public LinearLayout layoutRemark;
        public TextView tvRemark;
        public LinearLayout layoutExpectTime;
        public TextView tvExpectTime;
        public TextView tvGoodsAmount, tvDeliveryFee;
        public LinearLayout layoutSubsidy;
        public TextView tvSubsidy;
        public TextView tvPayPrice;
        public Button btnAccept, btnRefuse, btnReady, btnAfterSale, btnRefuseRefund;
        public LinearLayout btnChatOrder;

        public OrderViewHolder(View itemView) {
            super(itemView);
            layoutOrderCard = itemView.findViewById(R.id.layout_order_card);
            tvUnreadBadge = itemView.findViewById(R.id.tv_unread_badge);
            tvChatBadge = itemView.findViewById(R.id.tv_chat_badge);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvUserPhone = itemView.findViewById(R.id.tv_user_phone);
            layoutRiderInfo = itemView.findViewById(R.id.layout_rider_info);
            tvRiderName = itemView.findViewById(R.id.tv_rider_name);
            tvRiderPhone = itemView.findViewById(R.id.tv_rider_phone);
            tvOrderNo = itemView.findViewById(R.id.tv_order_no);
            tvOrderStatus = itemView.findViewById(R.id.tv_order_status);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvCopyAddress = itemView.findViewById(R.id.tv_copy_address);
            layoutGoodsList = itemView.findViewById(R.id.layout_goods_list);
            layoutRemark = itemView.findViewById(R.id.layout_remark);
            tvRemark = itemView.findViewById(R.id.tv_remark);
            layoutExpectTime = itemView.findViewById(R.id.layout_expect_time);
            tvExpectTime = itemView.findViewById(R.id.tv_expect_time);
            tvGoodsAmount = itemView.findViewById(R.id.tv_goods_amount);
            tvDeliveryFee = itemView.findViewById(R.id.tv_delivery_fee);
            layoutSubsidy = itemView.findViewById(R.id.layout_subsidy);
            tvSubsidy = itemView.findViewById(R.id.tv_subsidy);
            tvPayPrice = itemView.findViewById(R.id.tv_pay_price);
            btnAccept = itemView.findViewById(R.id.btn_accept);
            btnRefuse = itemView.findViewById(R.id.btn_refuse);
            btnReady = itemView.findViewById(R.id.btn_ready);
            btnAfterSale = itemView.findViewById(R.id.btn_after_sale);
            btnRefuseRefund = itemView.findViewById(R.id.btn_refuse_refund);
            btnChatOrder = itemView.findViewById(R.id.btn_chat_order);
        }
    }
}
