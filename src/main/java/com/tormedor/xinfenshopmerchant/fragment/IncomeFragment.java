/*
 * Shows order totals that every onResume recomputes from the orders in OrderCache.instance, so the
 * numbers follow whatever that shared list holds when the screen returns.
 */
package com.tormedor.xinfenshopmerchant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.OrderBean;

import java.util.ArrayList;

import unnamed.OrderCache;
import unnamed.TextUtil;

public class IncomeFragment extends Fragment {
    public TextView tvFinishMoney;
    public TextView tvTotalMoney;
    public TextView tvTotalOrder;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income, container, false);
        this.tvTotalOrder = view.findViewById(R.id.tv_total_order);
        this.tvTotalMoney = view.findViewById(R.id.tv_total_money);
        this.tvFinishMoney = view.findViewById(R.id.tv_finish_money);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Creates an empty shared cache on first use, so with no orders yet the screen shows 0
        // orders and ¥0.00 totals.
        if (OrderCache.instance == null) {
            OrderCache cache = new OrderCache();
            cache.orders = new ArrayList<>();
            OrderCache.instance = cache;
        }
        ArrayList orders = OrderCache.instance.orders;
        int orderCount = orders.size();
        float finishMoney = 0.0F;
        float totalMoney = 0.0F;

        // Every order adds to the overall total, and only status 2 also adds to the received
        // total. Orders of 30.00 (status 2) and 20.00 (status 1) give 50.00 and 30.00.
        for (int i = 0; i < orderCount; ++i) {
            OrderBean order = (OrderBean) orders.get(i);
            totalMoney += order.getTotalMoney();
            // status 2 counts as received revenue
            if (order.getStatus() == 2) {
                finishMoney += order.getTotalMoney();
            }
        }

        this.tvTotalOrder.setText("总订单数：" + orderCount + " 单");
        TextUtil.setFormattedText("%.2f", new Object[]{totalMoney}, "全部订单总额：¥", this.tvTotalMoney);
        TextUtil.setFormattedText("%.2f", new Object[]{finishMoney}, "实际已收营收：¥", this.tvFinishMoney);
    }
}
