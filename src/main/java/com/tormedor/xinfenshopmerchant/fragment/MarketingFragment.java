/*
 * Shows the merchant's income overview. The first onCreateView wires two export cards and requests
 * the stats overview, whose callback receives the fragment. drawChartBars turns an array of values
 * into a row of labelled bars scaled to the largest value. showZeroStats writes zero incomes and
 * draws seven minimum-height bars when the request cannot even be sent.
 */
package com.tormedor.xinfenshopmerchant.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import unnamed.ActionProviderCallback;
import unnamed.ExportClickListener;
import unnamed.ActivityUiHelper;

public class MarketingFragment extends Fragment {
    public View rootView;
    public LinearLayout layoutChartBars;
    public TextView tvTodayIncome;
    public TextView tvMonthIncome;
    public CardView cardExport;
    public CardView cardOrderExport;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation, listener setup and the stats request run once, and later calls reuse the
        // cached view.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_marketing, container, false);
            View titleBar = this.rootView.findViewById(R.id.layout_title_bar);
            ActivityUiHelper.fitStatusBar(titleBar, this.getContext());
            this.tvTodayIncome = this.rootView.findViewById(R.id.tv_today_income);
            this.tvMonthIncome = this.rootView.findViewById(R.id.tv_month_income);
            this.layoutChartBars = this.rootView.findViewById(R.id.layout_chart_bars);
            this.cardExport = this.rootView.findViewById(R.id.card_export);
            this.cardOrderExport = this.rootView.findViewById(R.id.card_order_export);
            // Both cards share ExportClickListener, told apart by 0 and 1.
            this.cardExport.setOnClickListener(new ExportClickListener(this, 0));
            this.cardOrderExport.setOnClickListener(new ExportClickListener(this, 1));

            try {
                RetrofitClient.getApiService().getStatsOverview().enqueue(new ActionProviderCallback(10, this));
            } catch (Exception e) {
                // Reached only if the call throws before it is enqueued. The screen then shows
                // zeros instead of blanks.
                this.showZeroStats();
            }
        }

        return this.rootView;
    }

    /**
     * Clears the container and adds one equal-width column per value, each a price label above a
     * bar. An empty array leaves the chart empty.
     */
    public final void drawChartBars(double[] values) {

        // Nothing is drawn until the bar container exists and getContext() returns non-null.
        if (this.layoutChartBars == null || this.getContext() == null)
            return ;

        this.layoutChartBars.removeAllViews();

        // Because the maximum starts at 0, negative values never become it, and their negative
        // heights are later lifted to the 10 px floor.
        double maxValue = 0.0;
        for (double value : values) {
            if (value > maxValue) {
                maxValue = value;
            }
        }

        // avoid dividing by zero when all values are zero
        if (maxValue <= 0.0) {
            maxValue = 1.0;
        }

        // 140 dp in pixels, the height of the largest bar: 420 px at density 3.0.
        int maxBarHeight = (int) (this.getResources().getDisplayMetrics().density * 140.0F);

        for (int i = 0; i < values.length; ++i) {
            double value = values[i];
            // Truncated to whole pixels: value 50, maximum 200 and 420 px give 105 px.
            int barHeight = (int) (value / maxValue * maxBarHeight);
            // A floor of 10 raw pixels keeps zero and tiny values visible as stubs.
            if (barHeight < 10) {
                barHeight = 10;
            }

            LinearLayout column = new LinearLayout(this.getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            // Zero width with weight 1 shares the row equally among the columns.
            column.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            TextView label = new TextView(this.getContext());
            // The label drops the fraction, so 12.9 shows as ¥12.
            label.setText("¥" + (int) value);
            label.setTextColor(Color.parseColor("#666666"));
            label.setTextSize(9.0F);
            label.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            labelParams.bottomMargin = (int) (this.getResources().getDisplayMetrics().density * 2.0F);
            label.setLayoutParams(labelParams);
            View bar = new View(this.getContext());
            GradientDrawable drawable = new GradientDrawable();
            // the last bar is highlighted
            if (i == values.length - 1) {
                drawable.setColor(Color.parseColor("#FF8800"));
            } else {
                drawable.setColor(Color.parseColor("#FFB366"));
            }

            drawable.setCornerRadius(this.getResources().getDisplayMetrics().density * 4.0F);
            bar.setBackground(drawable);
            bar.setLayoutParams(new LinearLayout.LayoutParams((int) (this.getResources().getDisplayMetrics().density * 18.0F), barHeight));
            column.addView(label);
            column.addView(bar);
            this.layoutChartBars.addView(column);
        }

    }

    /**
     * Needs onCreateView to have run, since it writes to the income TextViews directly. The seven
     * zeros become seven 10 px bars labelled ¥0, with the last one highlighted.
     */
    public final void showZeroStats() {
        this.tvTodayIncome.setText("¥0.00");
        this.tvMonthIncome.setText("¥0.0");
        this.drawChartBars(new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0});
    }
}
