/*
 * Shows a screen where a merchant picks a date range, an order status and an export format, and
 * sees a summary of the matching orders. onCreate binds the labels and gives every clickable view
 * an ActivityClickListener that carries this activity and its own code, 0x00 to 0x0F. It then
 * applies the defaults: excel, all statuses and today. applyDateRange paints the range buttons,
 * fills the start and end labels, and calls loadSummary. loadSummary reads the status field and
 * those labels, then sends one order-list request whose reply goes to a listener with code 0x10.
 * selectStatusFilter only stores the status and repaints, so a new status affects only the next
 * loadSummary call.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.ActivityClickListener;
import unnamed.ActivityUiHelper;

public class OrderExportActivity extends BaseActivity {

    /**
     * One shared formatter turns a Calendar time into a four-digit-year, two-digit-month,
     * two-digit-day text, the same form that dateOf passes on to the request; SimpleDateFormat
     * keeps internal state, so it must only be used from one thread at a time.
     */
    public static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * The start and end labels also act as the date filter, since loadSummary reads their text
     * through dateOf, and an empty label means there is no limit on that side.
     */
    public TextView startDateView;
    public TextView endDateView;
    public TextView exportCountView;
    public TextView exportAmountView;
    public TextView exportSizeView;
    // The chosen status and format, and the download addresses of this screen's exports, newest first.
    public String status = "all";
    public String format = "excel";
    public final ArrayList<String> exportUrls = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_export);

        ActivityUiHelper.applyImmersive(this);
        ActivityUiHelper.adjustTitleBar(this, R.id.layout_title_bar);

        startDateView = findViewById(R.id.tv_start_date);
        endDateView = findViewById(R.id.tv_end_date);
        exportCountView = findViewById(R.id.tv_export_count);
        exportAmountView = findViewById(R.id.tv_export_amount);
        exportSizeView = findViewById(R.id.tv_export_size);

        // Each view gets its own listener instance with a different code, so adding a button means
        // picking a code that no other view here already uses, and 0x10 is taken by loadSummary.
        findViewById(R.id.iv_back)
                .setOnClickListener(new ActivityClickListener(this, 0x00));

        // 时间范围
        findViewById(R.id.tv_today)
                .setOnClickListener(new ActivityClickListener(this, 0x0D));

        findViewById(R.id.tv_week)
                .setOnClickListener(new ActivityClickListener(this, 0x0E));

        findViewById(R.id.tv_month)
                .setOnClickListener(new ActivityClickListener(this, 0x0F));

        findViewById(R.id.tv_all)
                .setOnClickListener(new ActivityClickListener(this, 0x01));

        // 订单状态
        findViewById(R.id.tv_status_all)
                .setOnClickListener(new ActivityClickListener(this, 0x02));

        findViewById(R.id.tv_status_completed)
                .setOnClickListener(new ActivityClickListener(this, 0x03));

        findViewById(R.id.tv_status_canceled)
                .setOnClickListener(new ActivityClickListener(this, 0x04));

        findViewById(R.id.tv_status_refund)
                .setOnClickListener(new ActivityClickListener(this, 0x05));

        // 导出格式
        findViewById(R.id.tv_format_excel)
                .setOnClickListener(new ActivityClickListener(this, 0x06));

        findViewById(R.id.tv_format_csv)
                .setOnClickListener(new ActivityClickListener(this, 0x07));

        // 时间选择
        startDateView
                .setOnClickListener(new ActivityClickListener(this, 0x08));
        endDateView
                .setOnClickListener(new ActivityClickListener(this, 0x09));

        // 现在导出, 第一个下载按钮, 第二个下载按钮
        findViewById(R.id.tv_export_now)
                .setOnClickListener(new ActivityClickListener(this, 0x0A));
        findViewById(R.id.tv_download_1)
                .setOnClickListener(new ActivityClickListener(this, 0x0B));
        findViewById(R.id.tv_download_2)
                .setOnClickListener(new ActivityClickListener(this, 0x0C));

        // The format and status are set before the range because applyDateRange ends with
        // loadSummary, which reads the status field for the first request.
        selectFormat("excel");
        selectStatusFilter("all");
        applyDateRange("today");
    }

    // 导出格式按钮
    public final void selectFormat(String newFormat) {
        // Any value other than "excel" selects CSV, unknown strings included. A null value throws
        // NullPointerException.
        format = newFormat;
        if (newFormat.equals("excel")) {
            ((TextView)findViewById(R.id.tv_format_excel)).setBackgroundResource(R.drawable.bg_orange_button);
            ((TextView)findViewById(R.id.tv_format_excel)).setTextColor(getResources().getColor(R.color.white));
            ((TextView)findViewById(R.id.tv_format_csv)).setBackgroundResource(R.drawable.bg_gray_button);
            ((TextView)findViewById(R.id.tv_format_csv)).setTextColor(getResources().getColor(R.color.text_secondary));
        } else {
            ((TextView)findViewById(R.id.tv_format_csv)).setBackgroundResource(R.drawable.bg_orange_button);
            ((TextView)findViewById(R.id.tv_format_csv)).setTextColor(getResources().getColor(R.color.white));
            ((TextView)findViewById(R.id.tv_format_excel)).setBackgroundResource(R.drawable.bg_gray_button);
            ((TextView)findViewById(R.id.tv_format_excel)).setTextColor(getResources().getColor(R.color.text_secondary));
        }
    }

    // 订单状态按钮
    public final void selectStatusFilter(String newStatus) {
        // When the status is one of the four keys, exactly one button is highlighted. Any other value
        // leaves all four gray, and null throws.
        status = newStatus;
        setStatusButtonState(R.id.tv_status_all, newStatus.equals("all"));
        setStatusButtonState(R.id.tv_status_completed, newStatus.equals("completed"));
        setStatusButtonState(R.id.tv_status_canceled, newStatus.equals("canceled"));
        setStatusButtonState(R.id.tv_status_refund, newStatus.equals("refund"));
    }

    // 时间范围按钮与数据
    public final void applyDateRange(String range) {
        // 选择按钮
        setRangeButtonState(R.id.tv_today, range.equals("today"));
        setRangeButtonState(R.id.tv_week, range.equals("week"));
        setRangeButtonState(R.id.tv_month, range.equals("month"));
        setRangeButtonState(R.id.tv_all, range.equals("all"));

        // 起止日期按范围推算，"all" 不限日期
        Calendar from = Calendar.getInstance();
        // The end date is formatted before from is moved, because add and set below change from
        // itself.
        String today = DAY.format(from.getTime());
        if (range.equals("week")) {
            // A week counts today plus the six days before it, so on the 10th of a month the start
            // becomes the 4th; add also rolls back into the previous month when needed.
            from.add(Calendar.DAY_OF_MONTH, -6);
        } else if (range.equals("month")) {
            // Only the day is set to 1 and the month and year are kept, so on the 10th the start
            // becomes the 1st of the same month.
            from.set(Calendar.DAY_OF_MONTH, 1);
        }
        // For "all" both labels are cleared, which dateOf turns into null so the request has no
        // date limits.
        startDateView.setText(range.equals("all") ? "" : DAY.format(from.getTime()));
        endDateView.setText(range.equals("all") ? "" : today);
        // The summary is loaded only after both labels are written, so it reads the new dates.
        loadSummary();
    }

    /** The date a date label shows, or null when it is empty (no limit). */
    public static String dateOf(TextView view) {
        // The label text is passed on as it is, with no parsing or trimming, so whatever text a
        // label holds reaches the request.
        String date = view.getText().toString();
        return date.isEmpty() ? null : date;
    }

    /** Counts the shop's orders in the shown dates with the chosen status; ActivityClickListener 0x10 shows the totals. */
    public final void loadSummary() {
        // Completed maps to 4, canceled to 5 and refund to 7; every other value, "all" included,
        // sends -1.
        int statusType = status.equals("completed") ? 4 : status.equals("canceled") ? 5 : status.equals("refund") ? 7 : -1;
        // A single page 1 of up to 10000 orders is requested, so orders beyond the first 10000 in
        // the range are never fetched for the summary.
        RetrofitClient.getApiService().getOrderList(statusType, null, dateOf(startDateView), dateOf(endDateView), 1, 10000)
                .enqueue(new ActivityClickListener(this, 0x10));
    }

    /**
     * The selected button turns orange with white text and the others turn gray with secondary
     * text; viewId must name a TextView, or the assignment throws ClassCastException.
     */
    public final void setStatusButtonState(int viewId, boolean selected) {
        TextView tv = findViewById(viewId);
        if (selected) {
            tv.setBackgroundResource(R.drawable.bg_orange_button);
            tv.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv.setBackgroundResource(R.drawable.bg_gray_button);
            tv.setTextColor(getResources().getColor(R.color.text_secondary));
        }
    }

    /**
     * Uses the same styling as setStatusButtonState, so the range and status rows look alike when
     * they are selected.
     */
    public final void setRangeButtonState(int viewId, boolean selected) {
        TextView tv = findViewById(viewId);
        if (selected) {
            tv.setBackgroundResource(R.drawable.bg_orange_button);
            tv.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv.setBackgroundResource(R.drawable.bg_gray_button);
            tv.setTextColor(getResources().getColor(R.color.text_secondary));
        }
    }
}
