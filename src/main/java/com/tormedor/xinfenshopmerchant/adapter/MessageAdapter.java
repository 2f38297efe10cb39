package com.tormedor.xinfenshopmerchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    private Context mContext;
    private List<MessageBean> mMessageList;
    private OnMessageClickListener mListener;

    public interface OnMessageClickListener {
        void onMessageClick(MessageBean message, int position);
    }

    public MessageAdapter(Context context) {
        this.mContext = context;
        this.mMessageList = new ArrayList<>();
    }

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.mListener = listener;
    }

    public void setData(List<MessageBean> messageList) {
        if (messageList != null) {
            this.mMessageList = messageList;
        } else {
            this.mMessageList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        MessageBean message = mMessageList.get(position);
        if (message == null) return;

        holder.tvTitle.setText(message.getTitle());
        holder.tvContent.setText(message.getContent());
        holder.tvTime.setText(message.getTime());

        // 根据消息类型设置图标
        switch (message.getType()) {
            case 1:
                holder.ivIcon.setImageResource(R.drawable.ic_message_bell);
                holder.ivIcon.setColorFilter(mContext.getResources().getColor(R.color.orange_main));
                break;
            case 2:
                holder.ivIcon.setImageResource(R.drawable.ic_tool_after_sale);
                holder.ivIcon.setColorFilter(mContext.getResources().getColor(R.color.danger_color));
                break;
            case 3:
                holder.ivIcon.setImageResource(R.drawable.ic_order);
                holder.ivIcon.setColorFilter(mContext.getResources().getColor(R.color.info_color));
                break;
        }

        // 未读状态显示小红点
        holder.viewUnreadDot.setVisibility(message.isRead() ? View.GONE : View.VISIBLE);
        holder.tvTitle.getPaint().setFakeBoldText(!message.isRead());
        holder.tvTitle.setAlpha(message.isRead() ? 0.6f : 1f);

        holder.itemView.setOnClickListener(v -> {
            // 标记为已读
            message.setRead(true);
            notifyItemChanged(position);
            if (mListener != null) {
                mListener.onMessageClick(message, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    public int getUnreadCount() {
        int count = 0;
        for (MessageBean message : mMessageList) {
            if (!message.isRead()) {
                count++;
            }
        }
        return count;
    }

    public void markAllAsRead() {
        for (MessageBean message : mMessageList) {
            message.setRead(true);
        }
        notifyDataSetChanged();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvTitle, tvContent, tvTime;
        public View viewUnreadDot;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_msg_icon);
            tvTitle = itemView.findViewById(R.id.tv_msg_title);
            tvContent = itemView.findViewById(R.id.tv_msg_content);
            tvTime = itemView.findViewById(R.id.tv_msg_time);
            viewUnreadDot = itemView.findViewById(R.id.view_unread_dot);
        }
    }
}
