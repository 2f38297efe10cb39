/*
 * Loads and shows business statistics for a 7- or 30-day period. onCreate binds the views, wires
 * the back, export and two period buttons, and starts on 7 days; selectPeriod sets the button
 * highlight and sends the request with this activity as callback. onResponse turns the reply map
 * into the five totals, then fills both charts with their values, the shared date labels and a
 * maxValue before invalidating them; onFailure only shows a toast. Every reply repaints
 * everything, so when both periods are requested the last reply to arrive is what stays shown.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;
import com.tormedor.xinfenshopmerchant.view.BarChartView;
import com.tormedor.xinfenshopmerchant.view.LineChartView;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.BusinessStatsClickListener;

/**
 * Business statistics for the last 7 or 30 days (GET stats/business): totals, a daily income line
 * and a daily order bar chart.
 */
public class BusinessStatsActivity extends BaseActivity implements Callback<ApiResponse<Map<String, Object>>> {

    public TextView tvWeek;
    public TextView tvMonth;
    public TextView tvTotalIncome;
    public TextView tvTotalOrders;
    public TextView tvAvgPrice;
    public TextView tvCancelOrders;
    public TextView tvRefundOrders;
    public LineChartView incomeChart;
    public BarChartView orderChart;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_stats);
        applyStatusBarMargin(R.id.layout_title_bar);
        tvWeek = findViewById(R.id.tv_period_7);
        tvMonth = findViewById(R.id.tv_period_30);
        tvTotalIncome = findViewById(R.id.tv_total_income);
        tvTotalOrders = findViewById(R.id.tv_total_orders);
        tvAvgPrice = findViewById(R.id.tv_avg_price);
        tvCancelOrders = findViewById(R.id.tv_cancel_orders);
        tvRefundOrders = findViewById(R.id.tv_refund_orders);
        incomeChart = findViewById(R.id.chart_income);
        orderChart = findViewById(R.id.chart_orders);
        // Each clickable view gets its own BusinessStatsClickListener, and the codes 0 to 3 are
        // the only thing that sets them apart.
        findViewById(R.id.tv_back).setOnClickListener(new BusinessStatsClickListener(this, 0));
        findViewById(R.id.tv_export).setOnClickListener(new BusinessStatsClickListener(this, 1));
        tvWeek.setOnClickListener(new BusinessStatsClickListener(this, 2));
        tvMonth.setOnClickListener(new BusinessStatsClickListener(this, 3));
        selectPeriod(7);
    }

    /** Highlights the period's button and loads its figures. */
    public final void selectPeriod(int days) {
        // Any days value other than 7 highlights the 30-day button, so the two backgrounds are
        // always opposite.
        tvWeek.setBackgroundResource(days == 7 ? R.drawable.bg_orange_button : R.drawable.bg_gray_button);
        tvMonth.setBackgroundResource(days == 7 ? R.drawable.bg_gray_button : R.drawable.bg_orange_button);
        RetrofitClient.getApiService().getBusinessStats(days).enqueue(this);
    }

    @Override
    public void onResponse(Call<ApiResponse<Map<String, Object>>> call, Response<ApiResponse<Map<String, Object>>> response) {
        ApiResponse<Map<String, Object>> body = response.body();
        // A non-2xx reply, an empty body, a code other than 200 or a missing data map all end
        // here, leaving the previous figures on screen.
        if (!response.isSuccessful() || body == null || !body.isSuccess() || body.getData() == null) {
            Toast.makeText(this, "统计加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> data = body.getData();
        tvTotalIncome.setText(String.format("¥%.2f", number(data.get("totalIncome"))));
        tvTotalOrders.setText((int) number(data.get("totalOrders")) + " 单");
        tvAvgPrice.setText(String.format("¥%.2f", number(data.get("avgPrice"))));
        tvCancelOrders.setText((int) number(data.get("cancelledOrders")) + " 单");
        tvRefundOrders.setText((int) number(data.get("refundOrders")) + " 单");
        // Both maxima start at 1, so a period of all zeros still gives a nonzero chart top; the
        // value lists are cleared because the charts keep them between periods.
        float top = 1;
        incomeChart.values.clear();
        orderChart.values.clear();
        for (Object value : (List<?>) data.get("incomes")) {
            incomeChart.values.add((float) number(value));
            top = Math.max(top, (float) number(value));
        }
        float topOrders = 1;
        for (Object value : (List<?>) data.get("orders")) {
            orderChart.values.add((float) number(value));
            topOrders = Math.max(topOrders, (float) number(value));
        }
        incomeChart.labels = (List<String>) data.get("dates");
        orderChart.labels = incomeChart.labels;
        // Income's top is only rounded up to a whole number, e.g. 1234.5 becomes 1235; an order
        // maximum of 9 becomes (9 + 3) / 4 * 4 = 12, and the floor of 1 gives at least 4.
        incomeChart.maxValue = (int) Math.ceil(top);
        // Rounded up to a multiple of 4 so the four grid steps are whole numbers.
        orderChart.maxValue = ((int) Math.ceil(topOrders) + 3) / 4 * 4;
        // 60 px per bar (BarChartView's bar plus spacing); its scroll view shows the rest.
        orderChart.setMinimumWidth(orderChart.values.size() * 60 + 40);
        // For 7 days the order chart asks for 7 * 60 + 40 = 460 px, and for 30 days 1840 px.
        incomeChart.invalidate();
        orderChart.invalidate();
    }

    @Override
    public void onFailure(Call<ApiResponse<Map<String, Object>>> call, Throwable t) {
        Toast.makeText(this, "网络错误：" + t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private static double number(Object value) {
        // Any non-Number, including the null of a missing key, reads as 0, so absent totals show
        // as ¥0.00 or 0 单.
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }
}
