/*
 * Shows shops in a RecyclerView, each row with name, score, distance, image and badges for self
 * pickup and delivery. Glide loads the image from the shop's URL. Taps on the row layout or on the
 * shop name both hand the bound ShopBean to the listener given in the constructor. The list,
 * context and listener are fixed at construction, and the list is read by reference, so changes to
 * it show once the caller notifies the adapter.
 */
package com.tormedor.xinfenshopmerchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.ShopBean;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopVH> {
    private final List<ShopBean> shopList;
    private final Context mContext;
    private final OnShopClickListener listener;
    public interface OnShopClickListener{
        void onClick(ShopBean bean);
    }
    public ShopAdapter(Context ctx, List<ShopBean> list, OnShopClickListener listener){
        this.mContext = ctx;
        this.shopList = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShopVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_shop, parent, false);
        return new ShopVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopVH holder, int position) {
        ShopBean data = shopList.get(position);
        holder.tvShopName.setText(data.getShopName());
        holder.tvScore.setText(data.getScore());
        holder.tvDistance.setText(data.getDistance());
        // Each badge is set to visible or gone on every bind, so a reused holder does not keep
        // another shop's badges.
        holder.tvSelfPick.setVisibility(data.isSupportSelfPick()?View.VISIBLE:View.GONE);
        holder.tvDelivery.setVisibility(data.isSupportDelivery()?View.VISIBLE:View.GONE);

        // Glide shows the app launcher icon while the image loads and ties the request to
        // mContext.
        Glide.with(mContext).load(data.getShopImgUrl())
                .placeholder(R.mipmap.ic_launcher).into(holder.ivShopImg);

        // One listener serves both click targets, so tapping the name and tapping the row give the
        // same result.
        View.OnClickListener goListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(data);
            }
        };
        holder.llShopClick.setOnClickListener(goListener);
        holder.tvShopName.setOnClickListener(goListener);
    }

    @Override
    public int getItemCount() {
        return shopList.size();
    }

    public static class ShopVH extends RecyclerView.ViewHolder{
        public final LinearLayout llShopClick;
        public final ImageView ivShopImg;
        public final TextView tvShopName, tvScore, tvDistance, tvSelfPick, tvDelivery;
        public ShopVH(@NonNull View itemView) {
            super(itemView);
            llShopClick = itemView.findViewById(R.id.ll_shop_click);
            ivShopImg = itemView.findViewById(R.id.iv_shop_img);
            tvShopName = itemView.findViewById(R.id.tv_shop_name);
            tvScore = itemView.findViewById(R.id.tv_score);
            tvDistance = itemView.findViewById(R.id.tv_distance);
            tvSelfPick = itemView.findViewById(R.id.tv_self_pick);
            tvDelivery = itemView.findViewById(R.id.tv_delivery);
        }
    }
}
