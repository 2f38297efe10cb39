/*
 * Lists the current shop's orders with display status 2, marked as finished in the inline comment.
 * It follows the same steps as the other order tabs: read the shop id from session preferences,
 * attach an adapter over orders, load and filter the shop's orders, then refresh and toggle the
 * empty tip. Unlike those tabs, its adapter's extra value is an ActionProviderCallback rather than
 * a ShopSession.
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

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionProviderCallback;
import unnamed.MultiTypeAdapter;
import unnamed.ShopSession;

public class FinishOrderFragment extends BaseOrderFragment {
    public RecyclerView recyclerView;
    public MultiTypeAdapter orderAdapter;
    public TextView emptyTipView;

    // 数据源
    public final ArrayList<OrderBean> orders = new ArrayList<>();
    public String shopId;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_finish, container, false);
        shopId = ((SharedPreferences) ShopSession.getInstance(requireContext()).target).getString("shop_id", "");

        // 1. 初始化控件
        recyclerView = view.findViewById(R.id.rv_order);
        emptyTipView = view.findViewById(R.id.tv_empty_tip);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // 2. 初始化适配器
        orderAdapter = new MultiTypeAdapter(getContext(), orders);
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.extra = new ActionProviderCallback(0 , this);

        // 3. 加载数据
        List<OrderBean> allOrder = ShopSession.getInstance(getContext()).loadOrders(shopId);
        // Clearing first keeps the fragment-owned list from accumulating duplicates when the view
        // is rebuilt.
        orders.clear();


        // 只过滤出已完成的(displayStatus=2)
        for (OrderBean order: allOrder){
            if (order.getDisplayStatus() == 2) {
                orders.add(order);
            }
        }
        orderAdapter.notifyDataSetChanged();
        // The tip is visible only when no loaded order has display status 2.
        emptyTipView.setVisibility(orders.isEmpty()? View.VISIBLE : View.GONE);

        return view;
    }
}
