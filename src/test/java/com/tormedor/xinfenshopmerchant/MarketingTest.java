/*
 * Checks the marketing tab, the order export screen and the business stats screen against figures
 * fetched from the same server through the app's ApiService. The screens load their data
 * asynchronously, so the tests poll their public fields with waitFor. The export test walks
 * through the range, status and format choices, a download before and after an export, and the
 * date picker. The stats test switches from the 7-day period to the 30-day period.
 */
package com.tormedor.xinfenshopmerchant;

import android.app.DatePickerDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedor.xinfenshopmerchant.activity.BusinessStatsActivity;
import com.tormedor.xinfenshopmerchant.activity.MerchantMainActivity;
import com.tormedor.xinfenshopmerchant.activity.OrderExportActivity;
import com.tormedor.xinfenshopmerchant.fragment.MarketingFragment;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20-J22: the marketing tab, the order export screen and the business stats screen. */
public class MarketingTest extends AppTest {

    /**
     * Formats a server number the way the screens show money. For example, money("%.2f", 12.5)
     * gives "¥12.50" and money("%.1f", 12.5) gives "¥12.5". The value must be a Number, or the
     * cast fails.
     */
    private static String money(String format, Object value) {
        return "¥" + String.format(format, ((Number) value).doubleValue());
    }

    @Test
    public void marketingTabShowsTheShopsIncomeAndOpensTheExport() throws Exception {
        logIn(PHONE, PASSWORD);
        Map<String, Object> stats = RetrofitClient.getApiService().getStatsOverview().execute().body().getData();
        MerchantMainActivity main = launch(MerchantMainActivity.class);
        click(main, R.id.tab_marketing);
        MarketingFragment f = main.marketingFragment;
        // The chart holds seven children, one bar per day. The last one, at index 6, is labelled
        // with today's income truncated to an int.
        waitFor("overview", () -> f.layoutChartBars != null && f.layoutChartBars.getChildCount() == 7);
        assertEquals(money("%.2f", stats.get("todayIncome")), f.tvTodayIncome.getText().toString());
        // The view named tvMonthIncome is compared with yearIncome at one decimal.
        assertEquals(money("%.1f", stats.get("yearIncome")), f.tvMonthIncome.getText().toString());
        TextView lastBar = (TextView) ((LinearLayout) f.layoutChartBars.getChildAt(6)).getChildAt(0);
        assertEquals("¥" + ((Number) stats.get("todayIncome")).intValue(), lastBar.getText().toString());

        f.cardOrderExport.performClick();
        assertEquals(OrderExportActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void failedOverviewShowsZeros() {
        logIn(PHONE, PASSWORD);
        MerchantMainActivity main = launch(MerchantMainActivity.class);
        // The server is stopped before the tab opens, so the overview request fails; the screen
        // must still build seven bars and show zero income.
        server.stop();
        click(main, R.id.tab_marketing);
        MarketingFragment f = main.marketingFragment;
        waitFor("zero bars", () -> f.layoutChartBars != null && f.layoutChartBars.getChildCount() == 7);
        assertEquals("¥0.00", f.tvTodayIncome.getText().toString());
        assertEquals("¥0.0", f.tvMonthIncome.getText().toString());
    }

    private static boolean chosen(OrderExportActivity a, int id) {
        // A choice counts as selected when its text colour is white.
        return ((TextView) a.findViewById(id)).getCurrentTextColor() == a.getResources().getColor(R.color.white);
    }

    @Test
    public void exportCountsTheShopsOrdersAndDownloadsTheExport() {
        logIn(PHONE, PASSWORD);
        OrderExportActivity a = launch(OrderExportActivity.class);
        // On launch the range is today, the status is all and the format is Excel, so the start
        // and end dates are equal.
        waitFor("today's orders", () -> a.exportCountView.getText().toString().equals("8 单"));
        assertEquals(a.startDateView.getText(), a.endDateView.getText());
        assertTrue(chosen(a, R.id.tv_today) && chosen(a, R.id.tv_status_all) && chosen(a, R.id.tv_format_excel));

        click(a, R.id.tv_all);
        // Every click starts a new count request, so replies may arrive out of order; waiting for
        // the expected count avoids reading a stale one.
        waitFor("all orders", () -> a.exportCountView.getText().toString().equals("13 单")); // answers may cross
        click(a, R.id.tv_status_completed);
        click(a, R.id.tv_format_csv);
        waitFor("completed orders", () -> a.exportCountView.getText().toString().equals("4 单"));
        assertEquals("¥162.00", a.exportAmountView.getText().toString());
        assertTrue(chosen(a, R.id.tv_all) && chosen(a, R.id.tv_status_completed) && chosen(a, R.id.tv_format_csv));
        assertTrue(!chosen(a, R.id.tv_today) && !chosen(a, R.id.tv_status_all) && !chosen(a, R.id.tv_format_excel));

        // Downloading before any export only shows a toast. After an export, the file name carries
        // a 14-digit timestamp and the .csv extension of the chosen format, and one
        // DownloadManager request points under the server's /files/ path.
        click(a, R.id.tv_download_1);
        assertEquals("暂无可下载的导出文件，请先导出", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tv_export_now);
        waitForToast("导出完成，共13单，可点击下载");
        click(a, R.id.tv_download_1);
        assertTrue(ShadowToast.getTextOfLatestToast().matches("开始下载：订单导出_\\d{14}\\.csv"));
        ShadowDownloadManager dm = shadowOf(a.getSystemService(android.app.DownloadManager.class));
        assertTrue(shadowOf(dm.getRequest(0)).getUri().toString().startsWith(server.baseUrl() + "/files/"));

        click(a, R.id.tv_start_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Choosing a custom start date deselects the all-time range.
        picker.updateDate(2000, 0, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2000-01-01", a.startDateView.getText().toString());
        assertTrue(!chosen(a, R.id.tv_all));
    }

    @Test
    public void businessStatsShowsThePeriodAndOpensTheExport() throws Exception {
        logIn(PHONE, PASSWORD);
        Map<String, Object> week = RetrofitClient.getApiService().getBusinessStats(7).execute().body().getData();
        BusinessStatsActivity a = launch(BusinessStatsActivity.class); // as the workbench tool opens it (WorkbenchTest)
        // The screen opens on the 7-day period; clicking tvMonth reloads both charts with 30
        // points.
        waitFor("7 days", () -> a.orderChart.values.size() == 7);
        assertEquals(money("%.2f", week.get("totalIncome")), a.tvTotalIncome.getText().toString());
        assertEquals(((Number) week.get("totalOrders")).intValue() + " 单", a.tvTotalOrders.getText().toString());
        assertEquals("1 单", a.tvRefundOrders.getText().toString());
        a.tvMonth.performClick();
        waitFor("30 days", () -> a.incomeChart.values.size() == 30);
        click(a, R.id.tv_export);
        assertEquals(OrderExportActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
