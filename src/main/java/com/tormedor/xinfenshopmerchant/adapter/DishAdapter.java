/*
 * Lists dishes with name, price and a listed or unlisted status, and lets each row flip that
 * status locally. A bind labels the button with the opposite of the current status. A click
 * changes the bean's status and asks for that row to be rebound, which refreshes both the status
 * text and the button label. Nothing outside the adapter is told of the change.
 */
package com.tormedor.xinfenshopmerchant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.DishBean;

import java.util.List;

// 菜品列表适配器（RecyclerView Adapter）
public class DishAdapter extends RecyclerView.Adapter<DishAdapter.DishVH> {

    /**
     * The list passed in is used as given, with no copy; changes the caller makes need a notify to
     * show.
     */
    private List<DishBean> dataList;    // 数据源

    public DishAdapter(List<DishBean> data){
        dataList=data;
    }

    @NonNull
    @Override
    public DishVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dish,parent,false);
        return new DishVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DishVH holder, int position) {
        DishBean bean=dataList.get(position);
        holder.tvName.setText(bean.getDishName());
        // The price gets a yen prefix, e.g. 12.5 shows as "¥12.5".
        holder.tvPrice.setText("¥"+bean.getPrice());
        holder.tvStatus.setText(bean.getStatus());
        // Any status other than "上架" counts as unlisted, so the button then offers "上架".
        if (bean.getStatus().equals("上架")){
            holder.btnChange.setText("下架");
        } else {
            holder.btnChange.setText("上架");
        }
        holder.btnChange.setOnClickListener(v -> {
            // The bean is read again at click time, so repeated clicks keep alternating the
            // status.
            if (bean.getStatus().equals("上架")){
                bean.setStatus("下架");
            } else {
                bean.setStatus("上架");
            }
            // Rebinding reruns the code above, so the status text and the button label both flip
            // to match.
            notifyItemChanged(position);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class DishVH extends RecyclerView.ViewHolder{
        TextView tvName,tvPrice,tvStatus;
        Button btnChange;
        public DishVH(@NonNull View v){
            super(v);
            tvName=v.findViewById(R.id.tv_dish_name);
            tvPrice=v.findViewById(R.id.tv_dish_price);
            tvStatus=v.findViewById(R.id.tv_dish_status);
            btnChange=v.findViewById(R.id.btn_change_status);
        }
    }
}
