/*
 * Lists the shop's orders whose display status is 0. onCreateView reads the shop id from the
 * session preferences, binds the orders list to the adapter and queues a network request for
 * orders. reloadOrders clears and refills that same list from the orders stored in the session,
 * keeping only display status 0, and shows the empty tip when nothing remains. fetchOrders falls
 * back to reloadOrders when the request cannot be queued.
 */
package com.tormedor.xinfenshopmerchant.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.OrderBean;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import unnamed.MultiTypeAdapter;
import unnamed.ShopSession;
import unnamed.WaitOrderListener;

/**
 * 待接单Fragment
 * 商家待接单功能模块
 */
public class WaitAcceptOrderFragment extends BaseOrderFragment {

    // 门店ID
    public String shopId;

    // 订单列表
    public final ArrayList<OrderBean> orders = new ArrayList<>();

    // UI控件
    public RecyclerView orderList;
    public TextView emptyTipView;
    public MultiTypeAdapter orderAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_wait, container, false);

        // 获取ShopSession
        ShopSession session = ShopSession.getInstance(getActivity());
        // The session target is read as SharedPreferences; when no shop id is stored, this gives
        // an empty string.
        shopId = ((SharedPreferences) session.target).getString("shop_id", "");

        // 初始化控件
        orderList = view.findViewById(R.id.rv_order);
        emptyTipView = view.findViewById(R.id.tv_empty_tip);

        // 配置RecyclerView
        orderList.setLayoutManager(new LinearLayoutManager(getContext()));
        // orders is final and is refilled in place by reloadOrders, never replaced by a new list.
        orderAdapter = new MultiTypeAdapter(getContext(), orders);
        orderList.setAdapter(orderAdapter);

        // 设置监听器
        orderAdapter.extra = new WaitOrderListener(this, 0);

        // 加载数据
        fetchOrders();

        return view;
    }

    /**
     * 刷新列表
     */
    public final void reloadOrders() {
        ShopSession session = ShopSession.getInstance(getContext());
        List<OrderBean> allOrders = session.loadOrders(shopId);

        // 过滤出待接单状态的订单
        orders.clear();
        for (OrderBean order : allOrders) {
            // Orders with any display status other than 0 are dropped from the list.
            if (order.getDisplayStatus() == 0) {
                orders.add(order);
            }
        }

        orderAdapter.notifyDataSetChanged();

        // 显示空提示
        int visibility = orders.isEmpty() ? View.VISIBLE : View.GONE;
        emptyTipView.setVisibility(visibility);
    }

    /**
     * 从网络获取订单
     */
    public final void fetchOrders() {
        try {
            RetrofitClient.getApiService()
                .getOrderList(0, "", "", "", 1, 50)
                .enqueue(new WaitOrderListener(this, 2));
        } catch (Exception e) {
            reloadOrders();
        }
    }
}
