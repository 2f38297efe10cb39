/*
 * Shows a merchant's goods in a RecyclerView, one row per GoodsBean, with image, name,
 * description, price, stock, category, an on-sale switch and edit and delete actions. setData
 * supplies the list, and each rebind redraws rows from bean state. setBatchMode shows or hides the
 * row checkboxes. Selection is stored as a flag on each bean, and getSelectedGoods reads it back.
 * Row taps go to the OnGoodsActionListener once one is set, and switch changes go through
 * ItemSwitchListener.
 */
package com.tormedor.xinfenshopmerchant.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemSwitchListener;

/**
 * 商品列表适配器
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {

    private Context mContext;
    /**
     * Holds the very list passed to setData, not a copy, so selection flags written here are also
     * seen by the caller.
     */
    private List<GoodsBean> mGoodsList;
    /**
     * May stay null; every click path in onBindViewHolder checks it before calling.
     */
    public OnGoodsActionListener mListener;

    // 批量操作模式
    private boolean isBatchMode = false;

    /**
     * Each callback gets the bean and the position that was passed to the last bind of that row.
     */
    public interface OnGoodsActionListener {
        void onEdit(GoodsBean goods, int position);

        void onDelete(GoodsBean goods, int position);

        void onSelectChange(GoodsBean goods, int position, boolean selected);
    }

    public GoodsAdapter(Context context) {
        this.mContext = context;
        this.mGoodsList = new ArrayList<>();
    }

    public void setOnGoodsActionListener(OnGoodsActionListener listener) {
        this.mListener = listener;
    }

    /**
     * A null list becomes an empty one, so getItemCount and the loops below never meet null. The
     * whole list is then redrawn.
     */
    public void setData(List<GoodsBean> goodsList) {
        if (goodsList != null) {
            this.mGoodsList = goodsList;
        } else {
            this.mGoodsList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * 设置批量操作模式
     */
    public void setBatchMode(boolean batchMode) {
        isBatchMode = batchMode;
        // Only leaving batch mode clears the flags, so getSelectedGoods is empty afterwards.
        // Entering it keeps any flags already set.
        if (!batchMode) {
            // 退出时清空所有选中状态
            for (GoodsBean goods : mGoodsList) {
                goods.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isBatchMode() {
        return isBatchMode;
    }

    /**
     * 获取选中的商品列表
     */
    public List<GoodsBean> getSelectedGoods() {
        // Builds a new list in display order. For example, with five goods where the second and
        // fourth are flagged, it returns those two in that order.
        List<GoodsBean> list = new ArrayList<>();
        for (GoodsBean goods : mGoodsList) {
            if (goods.isSelected()) {
                list.add(goods);
            }
        }
        return list;
    }

    /**
     * 全选/取消全选
     */
    public void selectAll(boolean selected) {
        // Sets the flag on each bean rather than on the checkboxes. The notify rebinds every
        // visible row, and each checkbox then picks the flag up from the bean.
        for (GoodsBean goods : mGoodsList) {
            goods.setSelected(selected);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {
        GoodsBean goods = mGoodsList.get(position);
        // A null element binds nothing, so the row keeps whatever its views showed before.
        if (goods == null) return;

        // 批量操作复选框
        holder.cbSelect.setVisibility(isBatchMode ? View.VISIBLE : View.GONE);
        // Clears the previous row's listener first. Otherwise setChecked on a recycled checkbox
        // would fire that listener and flag the wrong bean.
        holder.cbSelect.setOnCheckedChangeListener(null);
        holder.cbSelect.setChecked(goods.isSelected());

        // 商品名称
        holder.tvGoodsName.setText(goods.getGoodsName() != null ? goods.getGoodsName() : "");

        // 商品图片
        String imgUrl = goods.getGoodsImg();
        // A recycled row may still have a network load running for its previous goods.
        Glide.with(mContext).clear(holder.ivGoodsImg);
        if (imgUrl != null && !imgUrl.isEmpty()) {
            try {
                // The check also matches https URLs. Any other text, such as a content or file
                // URI, goes through Uri.parse and setImageURI, and an exception on either path
                // shows the default image.
                if (imgUrl.startsWith("http")) {
                    Glide.with(mContext)
                            .load(imgUrl)
                            .placeholder(R.drawable.ic_default_avatar)
                            .into(holder.ivGoodsImg);
                } else {
                    holder.ivGoodsImg.setImageURI(Uri.parse(imgUrl));
                }
            } catch (Exception e) {
                holder.ivGoodsImg.setImageResource(R.drawable.ic_default_avatar);
            }
        } else {
            holder.ivGoodsImg.setImageResource(R.drawable.ic_default_avatar);
        }

        // 商品描述
        if (goods.getDescription() != null && !goods.getDescription().isEmpty()) {
            holder.tvGoodsDesc.setVisibility(View.VISIBLE);
            holder.tvGoodsDesc.setText(goods.getDescription());
        } else {
            holder.tvGoodsDesc.setVisibility(View.GONE);
        }

        // 商品价格
        holder.tvGoodsPrice.setText("¥" + String.format("%.2f", goods.getPrice()));

        // 库存
        holder.tvGoodsStock.setText("库存：" + goods.getStock());
        // Low-stock goods get the danger colour and the rest get the secondary text colour. Both
        // branches set a colour, so a recycled row never keeps the previous row's colour.
        if (goods.isLowStock()) {
            holder.tvGoodsStock.setTextColor(mContext.getResources().getColor(R.color.danger_color));
        } else {
            holder.tvGoodsStock.setTextColor(mContext.getResources().getColor(R.color.text_secondary));
        }

        // 分类
        holder.tvGoodsCategory.setText(goods.getCategoryName() != null ? goods.getCategoryName() : "");

        // 上下架开关
        holder.switchOnSale.setOnCheckedChangeListener(null);
        // The switch listener was cleared just above, so setting the stored state here does not
        // reach ItemSwitchListener.
        holder.switchOnSale.setChecked(goods.isOnSale());
        holder.tvSwitchText.setText(goods.isOnSale() ? "上架" : "下架");
        holder.tvSwitchText.setTextColor(goods.isOnSale() ?
                mContext.getResources().getColor(R.color.success_color) :
                mContext.getResources().getColor(R.color.text_tertiary));
        // Goods that are off sale have their name drawn at half opacity.
        holder.tvGoodsName.setAlpha(goods.isOnSale() ? 1.0f : 0.5f);

        // 点击事件
        holder.cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            goods.setSelected(isChecked);
            if (mListener != null) {
                mListener.onSelectChange(goods, position, isChecked);
            }
        });

        // The label, colour and alpha are updated there without a rebind, matching what
        // onBindViewHolder draws for the same state; mListener then sends the new status.
        holder.switchOnSale.setOnCheckedChangeListener(new ItemSwitchListener(this, goods, holder, position, 1));

        // Edit and delete only report the tap. Any change to the list and any refresh are left to
        // the listener.
        holder.tvEdit.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onEdit(goods, position);
            }
        });

        holder.tvDelete.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDelete(goods, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the current list, which setData guarantees is never null.
        return mGoodsList.size();
    }

    /**
     * Finds every row view once, when the row layout is inflated, and reuses them on each rebind.
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbSelect;
        ImageView ivGoodsImg;
        public TextView tvGoodsName;
        TextView tvGoodsDesc;
        TextView tvGoodsPrice;
        TextView tvGoodsStock;
        TextView tvGoodsCategory;
        public TextView tvSwitchText;
        SwitchCompat switchOnSale;
        TextView tvEdit;
        TextView tvDelete;

        GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            cbSelect = itemView.findViewById(R.id.cb_select);
            ivGoodsImg = itemView.findViewById(R.id.iv_goods_img);
            tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            tvGoodsDesc = itemView.findViewById(R.id.tv_goods_desc);
            tvGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
            tvGoodsStock = itemView.findViewById(R.id.tv_goods_stock);
            tvGoodsCategory = itemView.findViewById(R.id.tv_goods_category);
            tvSwitchText = itemView.findViewById(R.id.tv_switch_text);
            switchOnSale = itemView.findViewById(R.id.switch_on_sale);
            tvEdit = itemView.findViewById(R.id.tv_edit);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
