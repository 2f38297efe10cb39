/*
 * Shows product categories as rows with a name, goods count, enable switch and move up, move down,
 * edit and delete controls, and forwards each control to one listener set from outside. setData
 * replaces the backing list and redraws every row. Each bind reads the item at that position and
 * wires callbacks that pass that item and position on. Toggling the switch changes the item's
 * enabled flag and the name's transparency here, before the listener is told. The adapter never
 * reorders or removes items itself; a listener has to change the list and call setData for that to
 * show.
 */
package com.tormedor.xinfenshopmerchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

// 分类列表适配器（RecyclerView Adapter）
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private Context mContext;
    /**
     * Never null: the constructor and setData both fall back to an empty list.
     */
    private List<CategoryBean> mCategoryList;
    /**
     * May stay null; every callback checks it first, so with no listener the buttons do nothing
     * and the switch only updates the row locally.
     */
    private OnCategoryActionListener mListener;

    // 分类操作回调接口（点击上移、下移、启用开关、编辑、删除）
    public interface OnCategoryActionListener {
        /**
         * Each callback gets the bound item and the adapter position that onBindViewHolder
         * received for it.
         */
        void onMoveUp(CategoryBean category, int position);
        void onMoveDown(CategoryBean category, int position);
        void onToggleEnabled(CategoryBean category, int position, boolean enabled);
        void onEdit(CategoryBean category, int position);
        void onDelete(CategoryBean category, int position);
    }

    public CategoryAdapter(Context context) {
        mContext = context;
        mCategoryList = new ArrayList<>();
    }

    public void setOnCategoryActionListener(OnCategoryActionListener listener) {
        mListener = listener;
    }

    public void setData(List<CategoryBean> list) {
        if (list != null) {
            // The caller's list object itself is kept, not a copy, so later edits to it show after
            // the next notify.
            mCategoryList = list;
        } else {
            mCategoryList = new ArrayList<>();
        }
        // Redraws every row, since no per-item difference is computed.
        notifyDataSetChanged();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        CategoryBean category = mCategoryList.get(position);
        // A null entry still counts in getItemCount but is bound with no view changes.
        if (category == null) return;

        holder.tvCategoryName.setText(category.getCategoryName() != null ? category.getCategoryName() : "");
        // The count gets a unit suffix, e.g. 12 shows as "12件".
        holder.tvGoodsCount.setText(category.getGoodsCount() + "件");

        // 复用的 ViewHolder 可能仍挂着上一项的监听，先移除再设置状态
        holder.switchEnabled.setOnCheckedChangeListener(null);

        // 启用/禁用状态
        holder.switchEnabled.setChecked(category.isEnabled());

        // 禁用时文字变灰
        holder.tvCategoryName.setAlpha(category.isEnabled() ? 1.0f : 0.5f);

        // 上移按钮点击事件
        holder.tvMoveUp.setOnClickListener(v -> {
            if (mListener != null) mListener.onMoveUp(category, position);
        });

        // 下移按钮点击事件
        holder.tvMoveDown.setOnClickListener(v -> {
            if (mListener != null) mListener.onMoveDown(category, position);
        });

        // 启用开关切换事件
        holder.switchEnabled.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The bean is updated before the listener runs, so the list already holds the new
            // state and a later rebind shows the switch as the user left it.
            category.setEnabled(isChecked);
            holder.tvCategoryName.setAlpha(isChecked ? 1.0f : 0.5f);
            if (mListener != null) mListener.onToggleEnabled(category, position, isChecked);
        });

        // 编辑按钮点击事件
        holder.tvEdit.setOnClickListener(v -> {
            if (mListener != null) mListener.onEdit(category, position);
        });

        // 删除按钮点击事件
        holder.tvDelete.setOnClickListener(v -> {
            if (mListener != null) mListener.onDelete(category, position);
        });
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    // ViewHolder 内部类（持有分类项的视图引用）
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView tvMoveUp, tvMoveDown, tvCategoryName, tvGoodsCount, tvEdit, tvDelete;
        public SwitchCompat switchEnabled;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMoveUp = itemView.findViewById(R.id.tv_move_up);
            tvMoveDown = itemView.findViewById(R.id.tv_move_down);
            tvCategoryName = itemView.findViewById(R.id.tv_category_name);
            tvGoodsCount = itemView.findViewById(R.id.tv_goods_count);
            switchEnabled = itemView.findViewById(R.id.switch_enabled);
            tvEdit = itemView.findViewById(R.id.tv_edit);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
