/*
 * Shows quick tools, each an icon and a name, in a RecyclerView and reports taps on a tool to one
 * optional listener. The adapter starts with an empty list and gets its data through setData,
 * which swaps in the new list and redraws every row.
 */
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
import com.tormedor.xinfenshopmerchant.bean.QuickToolBean;

import java.util.ArrayList;
import java.util.List;

public class QuickToolAdapter extends RecyclerView.Adapter<QuickToolAdapter.ToolViewHolder> {

    private Context mContext;
    private List<QuickToolBean> mToolList;
    private OnToolClickListener mListener;

    // 点击回调接口
    public interface OnToolClickListener {
        void onToolClick(QuickToolBean tool, int position);
    }

    // 设置点击监听
    public void setOnToolClickListener(OnToolClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Starts with an empty list, so getItemCount returns 0 until setData is called.
     */
    public QuickToolAdapter(Context context) {
        if (context != null) {
            this.mContext = context;
        }
        this.mToolList = new ArrayList<>();
    }

    /**
     * A null list is replaced by an empty one, so later size and get calls need no null check;
     * notifyDataSetChanged then rebinds all rows.
     */
    public void setData(List<QuickToolBean> list) {
        if (list != null) {
            this.mToolList = list;
        } else {
            this.mToolList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_quick_tool, parent, false);
        return new ToolViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull ToolViewHolder holder, int position) {
        QuickToolBean toolBean = mToolList.get(position);
        // A null entry still counts as a row but is left unbound.
        if (toolBean == null){
            return;
        }
        holder.ivToolIcon.setImageResource(toolBean.getIconRes());
        holder.tvToolName.setText(toolBean.getName());
        // The listener receives the tool and position captured here; with no listener set, the tap
        // does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onToolClick(toolBean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mToolList.size();
    }

    static class ToolViewHolder extends RecyclerView.ViewHolder {

        ImageView ivToolIcon;
        TextView tvToolName;

        ToolViewHolder(@NonNull View itemView) {
            super(itemView);
            ivToolIcon = itemView.findViewById(R.id.iv_tool_icon);
            tvToolName = itemView.findViewById(R.id.tv_tool_name);

        }
    }
}
