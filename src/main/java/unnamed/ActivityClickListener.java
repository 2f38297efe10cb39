/*
 * Handles button clicks, date picks and Retrofit replies for the About and order export screens.
 * Each instance carries one int code that chooses its action. On the export screen, clicks call
 * back into OrderExportActivity to change the range, filter or format, or open a date picker that
 * reports to the same instance, or send an export request whose reply this instance also receives.
 * A successful export reply pushes a URL onto the front of exportUrls, which the download codes
 * read by position. A summary reply fills the count, amount and size views.
 */
package unnamed;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.activity.AboutActivity;
import com.tormedor.xinfenshopmerchant.activity.OrderExportActivity;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;
import com.tormedor.xinfenshopmerchant.utils.VersionUpdateHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Clicks of the About and order export screens, and the replies to the export requests. Code 0 is
 * back on both; code 1 is "check update" on About (VersionUpdateHelper) and "range all" on the
 * export screen, so the host decides. Export codes: 0x0D-0x0F ranges, 2-5 status, 6-7 format,
 * 8-9 dates, 0x0A export, 0x0B-0x0C downloads, 0x10 the order totals reply.
 */
public final class ActivityClickListener implements View.OnClickListener, Callback, DatePickerDialog.OnDateSetListener {
    /**
     * Filter names picked by codes 2 to 5 through code - 2: code 2 gives "all" and code 5 gives
     * "refund".
     */
    private static final String[] STATUSES = {"all", "completed", "canceled", "refund"};
    public final Activity host;
    /**
     * Fixed per instance. The same code decides the click action, which date view a picked date
     * fills, and how a reply is read.
     */
    public final int code;

    public ActivityClickListener(Activity host, int code) {
        this.host = host;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // Code 0 is checked before the host type, so it finishes either screen.
        if (code == 0) {
            host.finish();
        } else if (host instanceof AboutActivity) {
            new VersionUpdateHelper(host).manualCheckAndShow();
        } else {
            // Any other host is cast to OrderExportActivity, so this listener works only on the
            // two screens.
            onExportClick((OrderExportActivity) host);
        }
    }

    private void onExportClick(OrderExportActivity a) {
        switch (code) {
            case 0x01:
                a.applyDateRange("all");
                break;
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
                // A new status filter reloads the summary at once, while the format codes only
                // change the chosen format.
                a.selectStatusFilter(STATUSES[code - 2]);
                a.loadSummary();
                break;
            case 0x06:
                a.selectFormat("excel");
                break;
            case 0x07:
                a.selectFormat("csv");
                break;
            case 0x08:
            case 0x09:
                Calendar now = Calendar.getInstance();
                // The picker opens on today's date and reports to this instance, whose code then
                // picks the start date (8) or the end date (9).
                new DatePickerDialog(a, this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case 0x0A:
                // The reply comes back to this instance with code 0x0A, so onResponse stores the
                // returned URL.
                RetrofitClient.getApiService().exportOrders(OrderExportActivity.dateOf(a.startDateView),
                        OrderExportActivity.dateOf(a.endDateView)).enqueue(this);
                break;
            case 0x0B:
            case 0x0C:
                // 0x0B reads index 0, the newest export, and 0x0C reads index 1, the one before
                // it.
                download(a, code - 0x0B);
                break;
            default:
                // Only 0x0D and 0x0E are tested, so every other code that reaches here, 0x0F
                // included, applies "month".
                a.applyDateRange(code == 0x0D ? "today" : code == 0x0E ? "week" : "month");
                break;
        }
    }

    /** Saves the index-th newest export to Downloads, named by the time and the chosen format. */
    private static void download(OrderExportActivity a, int index) {
        // An index past the end, such as 1 when only one export exists, shows a hint instead of
        // downloading.
        if (a.exportUrls.size() <= index) {
            Toast.makeText(a, "暂无可下载的导出文件，请先导出", Toast.LENGTH_SHORT).show();
            return;
        }
        // An export started at 14:05:09 gets a name ending in 140509.xls. Any format other than
        // "excel" gets .csv.
        String name = "订单导出_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                + (a.format.equals("excel") ? ".xls" : ".csv");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(a.exportUrls.get(index)));
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Goes to the app's own external files folder under Downloads, not the public Downloads
        // folder.
        request.setDestinationInExternalFilesDir(a, Environment.DIRECTORY_DOWNLOADS, name);
        ((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(a, "开始下载：" + name, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        OrderExportActivity a = (OrderExportActivity) host;
        TextView date = code == 0x08 ? a.startDateView : a.endDateView;
        // DatePicker months start at 0, so January arrives as 0 and is shown as 01.
        date.setText(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
        // Own dates: no range button stays chosen.
        for (int id : new int[]{R.id.tv_today, R.id.tv_week, R.id.tv_month, R.id.tv_all}) {
            a.setRangeButtonState(id, false);
        }
        a.loadSummary();
    }

    @Override
    public void onResponse(Call call, Response response) {
        ApiResponse body = (ApiResponse) response.body();
        // An HTTP error, an empty body, a reply not marked success or null data all go to
        // onFailure. The server's msg is used when there is a body, otherwise text such as "HTTP
        // 500".
        if (!response.isSuccessful() || body == null || !body.isSuccess() || body.getData() == null) {
            onFailure(call, new Exception(body != null ? body.getMsg() : "HTTP " + response.code()));
        } else if (code == 0x0A) {
            ((OrderExportActivity) host).exportUrls.add(0, (String) body.getData());
            Toast.makeText(host, body.getMsg() + "，可点击下载", Toast.LENGTH_SHORT).show();
        } else {
            OrderExportActivity a = (OrderExportActivity) host;
            double amount = 0;
            List<MerchantOrderBean> orders = (List<MerchantOrderBean>) body.getData();
            for (MerchantOrderBean order : orders) {
                // Sums what each order actually paid, not totalPrice.
                amount += order.getPayPrice();
            }
            a.exportCountView.setText(orders.size() + " 单");
            // Grouping separators and two decimals: 1234.5 is shown as ¥1,234.50.
            a.exportAmountView.setText(String.format("¥%,.2f", amount));
            // About half a kilobyte per exported order.
            a.exportSizeView.setText("约 " + Math.max(1, (orders.size() + 1) / 2) + " KB");
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Failures on code 0x0A read as export failures, and all other codes read as summary
        // failures.
        Toast.makeText(host, (code == 0x0A ? "导出失败：" : "统计失败：")
                + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
