/*
 * Renders orders as RecyclerView rows, each with the order number, user info, total price, a
 * colored status label, an optional after-sale tag and an optional action button. Each bind reads
 * the order's status code and uses it to choose the label text and color, the button's text and
 * visibility, and the tag's look. Row taps and action-button taps go to one registered
 * OnItemClickListener, along with the bound position and order, and are ignored until one is set.
 * The list is held by reference, so the caller changes it and then notifies the adapter.
 */
package com.tormedor.xinfenshopmerchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.OrderBean;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderHolder> {

    private Context mContext;
    /**
     * Same list object the caller passed in; the adapter never copies or alters it.
     */
    private List<OrderBean> mList;
    private String shopId;

    /**
     * Two separate callbacks: onItemClick for a tap anywhere on the row, and onOptBtnClick for the
     * action button, which is shown only for statuses 0, 4 and 8.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, OrderBean order);
        void onOptBtnClick(int position, OrderBean order);
    }
    private OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OrderAdapter(Context context, List<OrderBean> list, String shopId) {
        this.mContext = context;
        this.mList = list;
        this.shopId = shopId;
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
        OrderBean order = mList.get(position);
        holder.tvOrderId.setText("订单号："+order.getOrderId());
        holder.tvUserInfo.setText(order.getUserInfo());
        holder.tvTotalPrice.setText("¥"+order.getTotalMoney());

        // Every case below, default included, replaces both values, so these initial values never
        // reach the views.
        String statusText = "";
        int textColor = 0;
        int status = order.getStatus();
        // Every case sets the button's visibility because holders are reused: a row rebound from a
        // pending order to a completed one would otherwise keep its button. For example, status 0
        // gives the label "待接单" with a visible "接单" button, while status 2 gives "已完成" and hides
        // the button.
        switch (status) {
            case 3: // 已取消
                statusText = "已取消";
                textColor = 0xFF999999;
                holder.btnOpt.setVisibility(View.GONE);
                break;
            case 2: // 已完成
                statusText = "已完成";
                textColor = 0xFF009944;
                holder.btnOpt.setVisibility(View.GONE);
                break;
            case 1: // 配送中
                statusText = "配送中";
                textColor = 0xFF0066CC;
                holder.btnOpt.setVisibility(View.GONE);
                break;
            case 0: // 待接单
                statusText = "待接单";
                textColor = 0xFFE6212A;
                holder.btnOpt.setVisibility(View.VISIBLE);
                holder.btnOpt.setText("接单");
                holder.btnOpt.setBackgroundColor(0xFFE6212A);
                break;
            case 4:
                statusText = "售后订单";
                textColor = 0xFFFF9800;
                holder.btnOpt.setVisibility(View.VISIBLE);
                holder.btnOpt.setText("处理退款");
                holder.btnOpt.setBackgroundColor(0xFFFF9800);
                break;
            // Statuses 5, 6 and 7 share one label and color here; only the tag styling further
            // down tells them apart.
            case 5:
            case 6:
            case 7:
                statusText = "售后订单";
                textColor = 0xFF9C27B0;
                holder.btnOpt.setVisibility(View.GONE);
                break;
            case 8: // 买家取消订单申请
                statusText = "取消中";
                textColor = 0xFFFF9800;
                holder.btnOpt.setVisibility(View.VISIBLE);
                holder.btnOpt.setText("处理取消");
                holder.btnOpt.setBackgroundColor(0xFFFF9800);
                break;
            default: // 兜底
                statusText = "未知状态";
                textColor = 0xFF666666;
                holder.btnOpt.setVisibility(View.GONE);
                break;
        }

        holder.tvOrderStatus.setText(statusText);
        holder.tvOrderStatus.setTextColor(textColor);

        // For statuses 4 to 7 the tag text comes from the order itself, while status 8 uses fixed
        // text; every other status hides the tag so a reused holder does not keep one.
        if (status >= 4 && status <= 7) {
            // 售后相关状态：显示售后标签
            holder.tvAfterSaleTag.setVisibility(View.VISIBLE);
            holder.tvAfterSaleTag.setText(order.getAfterSaleStatusText());
            switch (status) {
                case 4:
                    holder.tvAfterSaleTag.setTextColor(0xFFFF9800);
                    // Only status 4 uses a drawable background; the other cases set a plain color,
                    // and either call replaces whatever background an earlier bind left.
                    holder.tvAfterSaleTag.setBackgroundResource(R.drawable.after_sale_tag_bg);
                    break;
                case 5:
                    holder.tvAfterSaleTag.setTextColor(0xFF00C853);
                    holder.tvAfterSaleTag.setBackgroundColor(0xFFE8F5E9);
                    break;
                case 6:
                    holder.tvAfterSaleTag.setTextColor(0xFFF44336);
                    holder.tvAfterSaleTag.setBackgroundColor(0xFFFFEBEE);
                    break;
                case 7:
                    holder.tvAfterSaleTag.setTextColor(0xFF2196F3);
                    holder.tvAfterSaleTag.setBackgroundColor(0xFFE3F2FD);
                    break;
            }
        } else if (status == 8) {
            // 买家取消订单申请：显示售后标签
            holder.tvAfterSaleTag.setVisibility(View.VISIBLE);
            holder.tvAfterSaleTag.setText("用户申请取消");
            holder.tvAfterSaleTag.setTextColor(0xFFFF9800);
            holder.tvAfterSaleTag.setBackgroundColor(0xFFFFF3E0);
        } else {
            holder.tvAfterSaleTag.setVisibility(View.GONE);
        }

        // The position and order are captured when the row is bound, so the callback receives the
        // values from this holder's last bind.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, order);
            }
        });
        holder.btnOpt.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptBtnClick(position, order);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class OrderHolder extends RecyclerView.ViewHolder {
        public TextView tvOrderId;
        public TextView tvOrderStatus;
        public TextView tvUserInfo;
        public TextView tvTotalPrice;
        public TextView tvAfterSaleTag;
        public Button btnOpt;

        /**
         * Looks the views up once per holder, so binds only set their content.
         */
        public OrderHolder(@NonNull View itemView) {
            super(itemView);
            tvOrderId = itemView.findViewById(R.id.tv_order_id);
            tvOrderStatus = itemView.findViewById(R.id.tv_status);
            tvUserInfo = itemView.findViewById(R.id.tv_user_info);
            tvTotalPrice = itemView.findViewById(R.id.tv_money);
            btnOpt = itemView.findViewById(R.id.btn_order_opt);
            tvAfterSaleTag = itemView.findViewById(R.id.tv_after_sale_tag);
        }
    }
}
