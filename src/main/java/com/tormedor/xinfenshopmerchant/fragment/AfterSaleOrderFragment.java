/*
 * Shows the current shop's after-sale orders with a status filter spinner. onCreateView reads the
 * shop id from the session's preferences, loads every order for it, and keeps only statuses 4 to 7
 * in allOrders. It then calls filterOrders, which rebuilds filteredOrders from allOrders for the
 * chosen status; the adapter was given filteredOrders, so each refilter only needs a refresh
 * notification. Each spinner selection updates filterIndex and reruns the filter.
 */
package com.tormedor.xinfenshopmerchant.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MultiTypeAdapter;
import unnamed.ShopSession;

public class AfterSaleOrderFragment extends BaseOrderFragment {

    public RecyclerView recyclerView;
    public MultiTypeAdapter orderAdapter;
    public TextView emptyTipView;

    public String shopId;
// 售后订单列表
    public final ArrayList<OrderBean> allOrders = new ArrayList<>();
// 筛选后的订单列表
    public final ArrayList<OrderBean> filteredOrders = new ArrayList<>();

    public Spinner filterSpinner;
    public int filterIndex = 0;
    /**
     * Indexed by the spinner position: position 0 maps to -1 and keeps every order, while position
     * 2 keeps only status 5.
     */
    public final int[] statusFilters = {-1, 4, 5, 6, 7}; // -1代表全部

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_aftersale, container, false);
        // Falls back to an empty id when no shop has been stored.
        shopId = ((SharedPreferences) ShopSession.getInstance(requireContext()).target).getString("shop_id", "");

        recyclerView  = view.findViewById(R.id.rv_order);
        emptyTipView = view.findViewById(R.id.tv_empty_tip);
        filterSpinner = view.findViewById(R.id.sp_filter_refund);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(
                getContext(),
                R.array.refund_filter_array,
                android.R.layout.simple_spinner_item
                );

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(spinnerAdapter);
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filterIndex = position;
                filterOrders(); // 选中后开始筛选
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 什么都不做
            }
        });
        orderAdapter = new MultiTypeAdapter(getContext(),filteredOrders);
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.extra = new ShopSession(5, this);

        // 加载数据
        List<OrderBean> allOrder = ShopSession.getInstance(getContext()).loadOrders(shopId);
        // The fragment instance, and so this list, survives view recreation, so the list is
        // cleared before reloading to avoid duplicate entries.
        allOrders.clear();
        // 只添加售后相关的订单
        for (OrderBean order : allOrder){
            int status = order.getStatus();
            // Inclusive bounds: statuses 4, 5, 6 and 7 pass, while 3 or 8 is dropped.
            if (status >= 4 && status <= 7){
                allOrders.add(order);
            }
        }

        // Runs only after orderAdapter and emptyTipView are assigned, because filterOrders
        // dereferences both.
        filterOrders();

        return view;
    }

    /**
     * Uses filterIndex as a direct index, so it must stay within the five entries of
     * statusFilters. With an empty allOrders the result is empty and the empty tip is shown.
     */
    public final void filterOrders(){
    // 清空筛选后的订单列表
        filteredOrders.clear();
      //  判断筛选状态
        int targetStatus = statusFilters[filterIndex];
        if (targetStatus == -1){
    // 全部
            filteredOrders.addAll(allOrders);
        }else {
            for (OrderBean order: allOrders){
                if (order.getStatus() == targetStatus){
                    filteredOrders.add(order);
                }
            }
        }
    // 通知适配器
        orderAdapter.notifyDataSetChanged();

        emptyTipView.setVisibility(filteredOrders.isEmpty()? View.VISIBLE : View.GONE);
    }
}
