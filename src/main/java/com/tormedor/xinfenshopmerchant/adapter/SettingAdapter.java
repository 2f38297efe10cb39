/*
 * Lists settings entries as titled rows. A row whose entry has a target activity class becomes
 * clickable and passes that class to the OnSettingItemClick callback, which opens it; a row
 * without one is made not clickable.
 */
package com.tormedor.xinfenshopmerchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.SettingBean;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.ViewHolder> {
    private List<SettingBean> mList;
    private Context mCtx;
    private OnSettingItemClick mClick;
    public SettingAdapter(Context mCtx, List<SettingBean> mList,OnSettingItemClick mClick) {
        this.mCtx = mCtx;
        this.mList = mList;
        this.mClick = mClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.item_setting, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SettingBean item = mList.get(position);
        holder.tvName.setText(item.getTitle());
        Class<?> cls = item.getTargetCls();
        // A null target class means the row only shows its title, and the return skips attaching a
        // listener.
        if (cls == null) {
            // 无跳转目标，设置不可点击
            holder.itemView.setClickable(false);
            return;
        }
        // Set explicitly because an earlier bind with no target may have made this reused holder
        // not clickable.
        holder.itemView.setClickable(true);
        // 点击跳转对应activity
        holder.itemView.setOnClickListener(v -> {
            // With a null callback, taps do nothing instead of failing.
            if (mClick != null) {
                mClick.jumpTargetActivity(cls);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_setting_title);
        }
    }
}
