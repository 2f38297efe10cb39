/*
 * Exercises the workbench tab of the merchant's main screen under Robolectric against a local HTTP
 * server. open() is the common start: it logs in, launches the main activity, finds the fragment
 * by tag and waits for the first order load. Tests read the fragment's package-visible fields
 * directly, click views, and idle the main looper so that posted work runs. They poll with waitFor
 * for anything that goes over the network. call() and data() read the server's state apart from
 * the app, so each change is checked on both sides.
 */
package com.tormedor.xinfenshopmerchant;

import androidx.appcompat.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.tormedor.xinfenshopmerchant.activity.BusinessStatsActivity;
import com.tormedor.xinfenshopmerchant.activity.ChatActivity;
import com.tormedor.xinfenshopmerchant.activity.ExternalOrderActivity;
import com.tormedor.xinfenshopmerchant.activity.HelpCenterActivity;
import com.tormedor.xinfenshopmerchant.activity.HotelManageActivity;
import com.tormedor.xinfenshopmerchant.activity.MerchantMainActivity;
import com.tormedor.xinfenshopmerchant.activity.MessageCenterActivity;
import com.tormedor.xinfenshopmerchant.activity.OrderDetailActivity;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.bean.OrderBean;
import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import unnamed.ShopSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8-J13: the workbench tab of the main screen against the stand-in server. */
public class WorkbenchTest extends AppTest {
    /**
     * Both fields are set by open(), or directly by j13, which must change the shop's category
     * before the screen launches.
     */
    private MerchantMainActivity main;
    private WorkbenchFragment wb;

    private void open() {
        logIn(PHONE, PASSWORD);
        main = launch(MerchantMainActivity.class);
        wb = (WorkbenchFragment) main.getSupportFragmentManager().findFragmentByTag("workbench");
        // 13 is the order count that tabListsAgreeWithBadges expects in total, so waiting for it
        // ensures that the first load has finished before any assertion runs.
        waitFor("orders", () -> wb.allOrders.size() == 13);
    }

    private String text(int id) {
        return text(wb.getView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Calls the server as the customer side or with the merchant's token; returns the body. */
    private String call(String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            // When no Bearer header is present, the server takes the merchant from this header;
            // the /customer/ paths do not read it.
            c.setRequestProperty("token", ShopSession.getMerchantToken());
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            // The server reports most failures as HTTP 200 with an error code in the JSON
            // envelope, so the body is returned either way. Only a status of 400 or more switches
            // to the error stream, because getInputStream throws for those.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A network failure becomes a test failure, so callers need no checked exception.
            throw new AssertionError(e);
        }
    }

    private String customerOrder() {
        // The server accepts this only while the shop is open and a phone and an address are
        // present; the new order is created in status 0, waiting to be accepted.
        return call("POST", "/customer/orders", "{\"merchantId\":\"" + ShopSession.getMerchantId()
                + "\",\"userName\":\"新顾客\",\"userPhone\":\"13700000000\",\"address\":\"幸福路1号\","
                + "\"goods\":[{\"goodsName\":\"牛肉粉\",\"price\":15,\"count\":1}]}");
    }

    private static View at(RecyclerView rv, int i) {
        // Measuring and laying out at a fixed 1080 by 1920 makes the list create holders for the
        // rows that fit. A position outside that area has no holder, and the next line then throws
        // a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private View row(int i) {
        return at(wb.orderListView, i);
    }

    private void tab(int i) {
        // Clicking the tab's own view runs the fragment's tab listener as a user's tap would;
        // idling lets the work posted by the click run before the caller reads the list.
        wb.orderTabLayout.getTabAt(i).view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void j8HeaderShowsShopAndClosingAsksThenSavesOnServer() {
        open();
        // The header is filled in from a separate shop request, so the test waits for the category
        // before it reads the name and status.
        waitFor("category", () -> text(R.id.tv_shop_category_tag).equals("美食"));
        assertEquals("鑫分小馆", text(R.id.tv_shop_name));
        assertEquals("营业中", text(R.id.tv_shop_status_text));

        wb.getView().findViewById(R.id.tv_switch_close).performClick();
        // Closing asks for confirmation first, so until the positive button is pressed the status
        // text must still show the open text.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("营业中", text(R.id.tv_shop_status_text));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("已打烊", text(R.id.tv_shop_status_text));
        // The server's stored isOpen flag must follow the header: 0 after closing and 1 after
        // reopening.
        waitFor("closed on server", () -> data("shop/info").get("isOpen").getAsInt() == 0);

        // Opening shows no dialog, so the text is checked right after the click.
        wb.getView().findViewById(R.id.tv_switch_open).performClick();
        assertEquals("营业中", text(R.id.tv_shop_status_text));
        waitFor("open on server", () -> data("shop/info").get("isOpen").getAsInt() == 1);
    }

    @Test
    public void j9FiguresComeFromOverviewAndWaitingFromOrders() {
        open();
        JsonObject o = data("stats/overview");
        // The expected text is built from the server's own overview with no decimals; for example,
        // an income of 123.4 is expected as ¥123.
        String income = "¥" + String.format("%.0f", o.get("todayIncome").getAsDouble());
        waitFor("figures", () -> text(R.id.tv_today_income).equals(income));
        assertEquals(o.get("todayOrders").getAsString(), text(R.id.tv_today_order));
        assertEquals("¥" + String.format("%.0f", o.get("todayAvgPrice").getAsDouble()), text(R.id.tv_avg_price));
        // These two counts come from the loaded orders, not from the overview: one order waits to
        // be accepted and two wait to be readied.
        assertEquals("1", text(R.id.tv_wait_accept));
        assertEquals("2", text(R.id.tv_wait_ready));
    }

    @Test
    public void j10NewCustomerOrderShowsOnPollAndOpensChatAndDetail() {
        open();
        // Tab 0 starts with the single order that waits to be accepted.
        assertEquals(1, wb.orderAdapter.getItemCount());
        assertEquals("1", badge(0));
        customerOrder();
        // Moving the looper clock on by five seconds lets the fragment's periodic reload fire;
        // waitFor then covers the network round trip.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor("new order", () -> wb.orderAdapter.getItemCount() == 2);
        // The list is newest first, so the customer's new order appears in row 0.
        assertEquals("新顾客", text(row(0), R.id.tv_user_name));
        assertEquals("2", badge(0));
        assertEquals("2", text(R.id.tv_wait_accept));

        // The order is taken from the adapter so that both intents can be checked against its id
        // and number.
        MerchantOrderBean o = wb.orderAdapter.orders.get(0);
        row(0).findViewById(R.id.btn_chat_order).performClick();
        Intent chat = nextStarted(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(o.getOrderId(), chat.getStringExtra("order_id"));
        assertEquals(o.getOrderNo(), chat.getStringExtra("order_no"));
        assertEquals("新顾客", chat.getStringExtra("target_name"));
        row(0).findViewById(R.id.layout_order_card).performClick();
        Intent detail = nextStarted(main);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(o.getOrderId(), ((OrderBean) detail.getSerializableExtra("order_data")).getOrderId());
    }

    @Test
    public void j10AcceptPickReadyMoveTheOrderOnServer() {
        open();
        MerchantOrderBean o = wb.orderAdapter.orders.get(0);
        // On the server, accept moves status 0 to 1, pick moves 1 to 2, and ready moves 2 to 8.
        // Each step is checked on the server right after its toast appears.
        row(0).findViewById(R.id.btn_accept).performClick();
        waitForToast("订单" + o.getOrderNo() + "已接单");
        assertEquals(1, status(o));
        // Tab 1 lists both accepted and picked orders, so after each reload the same order is
        // found again by id rather than by row.
        tab(1);
        waitFor("accepted listed", () -> listed(o) == 1);
        row(indexOf(o)).findViewById(R.id.btn_ready).performClick();
        waitForToast("订单" + o.getOrderNo() + "已拣货");
        assertEquals(2, status(o));
        waitFor("picked listed", () -> listed(o) == 2);
        // The same button first reports picking and then readiness, depending on the status the
        // row holds.
        row(indexOf(o)).findViewById(R.id.btn_ready).performClick();
        waitForToast("订单" + o.getOrderNo() + "已出餐");
        assertEquals(8, status(o));
        // At status 8 the order leaves tab 1, and the badge of tab 2 must then include it, making
        // 4.
        waitFor("left the tab", () -> listed(o) < 0);
        assertEquals("4", badge(2));
    }

    @Test
    public void j10CancelShowsReasonsAndRefusesWithTheChosenOne() {
        open();
        MerchantOrderBean o = wb.orderAdapter.orders.get(0);
        // Refusing opens a dialog of four reasons. Item 2 is the third one, and its text must
        // reach the server as the cancel reason.
        row(0).findViewById(R.id.btn_refuse).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView reasons = d.getListView();
        assertTrue(reasons.isShown());
        assertEquals(4, reasons.getCount());
        reasons.performItemClick(null, 2, 2);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("订单已取消");
        JsonObject after = data("orders/" + o.getOrderId());
        assertEquals(5, after.get("statusType").getAsInt());
        assertEquals("商品已售完", after.get("cancelReason").getAsString());
        // After the cancel, the fragment switches itself to tab 5, where the order is listed with
        // status 5.
        waitFor("cancelled tab", () -> wb.selectedTabIndex == 5 && listed(o) == 5);
    }

    /** Every order is listed under exactly the tab whose badge counts it (PermissionUtil.matches vs the badge switch). */
    @Test
    public void tabListsAgreeWithBadges() {
        open();
        int total = 0;
        for (int i = 0; i < 8; i++) {
            tab(i);
            // A tab with a hidden badge reads as "0", so an empty tab matches an adapter count of
            // 0.
            assertEquals("tab " + i, badge(i), String.valueOf(wb.orderAdapter.getItemCount()));
            // The empty view must show exactly when the adapter has no rows.
            assertEquals(wb.orderAdapter.getItemCount() == 0, wb.emptyLayout.getVisibility() == View.VISIBLE);
            total += wb.orderAdapter.getItemCount();
        }
        // The counts add up to the 13 loaded orders only if every order is listed under exactly
        // one tab.
        assertEquals(13, total);
    }

    @Test
    public void failedRefreshStopsTheSpinner() throws Exception {
        open();
        // With the server stopped, the reload must fail.
        server.stop();
        // setRefreshing(true) only shows the spinner and does not call the refresh listener. The
        // listener is therefore read from SwipeRefreshLayout's private mListener field and called
        // directly, as a pull gesture would.
        wb.swipeRefresh.setRefreshing(true);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(wb.swipeRefresh)).onRefresh();
        waitFor("spinner stops", () -> !wb.swipeRefresh.isRefreshing());
        // A failed reload keeps the orders that were already loaded.
        assertEquals(13, wb.allOrders.size());
    }

    @Test
    public void j11QrDialogSavesPosterAndSharesLink() {
        open();
        // The dialog needs the QR image URL, which arrives with a separate request.
        waitFor("qr", () -> !wb.qrImageUrl.isEmpty());
        wb.getView().findViewById(R.id.layout_shop_qr).performClick();
        // This dialog is the platform AlertDialog, not the androidx one used in the other tests.
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        View v = d.getWindow().getDecorView();
        String h5 = server.baseUrl() + "/h5/shop/" + ShopSession.getMerchantId();
        assertEquals(h5, text(v, R.id.tv_qr_url));
        assertEquals("鑫分小馆", text(v, R.id.tv_qr_shop_name));

        ByteArrayOutputStream gallery = new ByteArrayOutputStream(), shared = new ByteArrayOutputStream();
        // The test expects the poster save to be the first insert, at id 1, and the shared image
        // the second, at id 2. Registering streams at those URIs captures the bytes written to
        // each.
        Uri sharedUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2);
        shadowOf(main.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        shadowOf(main.getContentResolver()).registerOutputStream(sharedUri, shared);
        d.findViewById(R.id.tv_qr_save).performClick();
        waitForToast("推广海报已保存到相册");
        // Only the first insert statement is checked for its target folder.
        assertEquals("Pictures/ShopPosters", shadowOf(main.getContentResolver()).getInsertStatements().get(0).getContentValues().get("relative_path"));
        assertTrue(gallery.size() > 0);

        // Copying puts text ending in the shop link on the clipboard, and it also starts a send
        // intent that carries a second saved image, so the test polls for that intent instead of
        // reading it at once.
        d.findViewById(R.id.tv_qr_copy).performClick();
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith(h5));
        waitFor("share", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(sharedUri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shared.size() > 0);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(h5));
    }

    @Test
    public void j12QuickToolsOpenScreensAndTabs() {
        open();
        // Each pair holds a tool's label and the activity that tool must start.
        String[][] screens = {{"经营统计", BusinessStatsActivity.class.getName()}, {"帮助客服", HelpCenterActivity.class.getName()},
                {"录外部单", ExternalOrderActivity.class.getName()}, {"售后处理", MessageCenterActivity.class.getName()}};
        for (String[] s : screens) {
            tool(s[0]);
            assertEquals(s[1], nextStarted(main).getComponent().getClassName());
        }
        // The message entry in the header opens the same message center as the after-sales tool.
        wb.getView().findViewById(R.id.layout_message).performClick();
        assertEquals(MessageCenterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // These tools switch the main screen's bottom tab instead of starting an activity; each
        // pair holds the label and the fragment tag that must become visible.
        String[][] tabs = {{"商品管理", "goods"}, {"营销活动", "marketing"}, {"门店设置", "mine"}};
        for (String[] t : tabs) {
            // Each round starts back on the workbench tab, because the previous tool left another
            // fragment showing.
            main.findViewById(R.id.tab_workbench).performClick();
            tool(t[0]);
            // Idling lets the fragment transaction commit before visibility is checked.
            ShadowLooper.idleMainLooper();
            assertTrue(t[1], main.getSupportFragmentManager().findFragmentByTag(t[1]).isVisible());
            assertFalse(wb.isVisible());
        }
    }

    @Test
    public void j13BanquetShopConfirmsPendingBooking() {
        logIn(PHONE, PASSWORD);
        // The category is changed on the server before the screen launches, so the first load
        // already sees a banquet shop.
        call("POST", "/api/merchant/shop/info/update", "{\"category\":\"包席婚庆\"}");
        main = launch(MerchantMainActivity.class);
        wb = (WorkbenchFragment) main.getSupportFragmentManager().findFragmentByTag("workbench");
        LinearLayout list = wb.getView().findViewById(R.id.ll_banquet_bookings);
        waitFor("bookings", () -> list.getChildCount() == 2);
        assertEquals("包席婚庆", text(R.id.tv_shop_category_tag));
        assertEquals(View.VISIBLE, wb.getView().findViewById(R.id.nsv_banquet_bookings).getVisibility());
        // The two bookings may arrive in either order, so p is the index of the pending one and 1
        // - p the index of the other.
        int p = text(list.getChildAt(0), R.id.tv_bk_status).equals("待确认") ? 0 : 1;
        View pending = list.getChildAt(p);
        assertEquals("预定人：陈先生", text(pending, R.id.tv_bk_user));
        assertEquals("待确认", text(pending, R.id.tv_bk_status));
        // Only a pending booking offers the confirm button.
        assertEquals(View.GONE, list.getChildAt(1 - p).findViewById(R.id.btn_bk_confirm).getVisibility());
        pending.findViewById(R.id.btn_bk_confirm).performClick();
        waitForToast("已接单");
        // The list is rebuilt after confirming, so the test waits until index p holds a new view
        // instead of the old one.
        waitFor("reloaded", () -> list.getChildCount() == 2 && list.getChildAt(p) != pending);
        assertEquals("已确认", text(list.getChildAt(p), R.id.tv_bk_status));
        assertEquals(View.GONE, list.getChildAt(p).findViewById(R.id.btn_bk_confirm).getVisibility());
        // tool() throws if no tool has this label, so this checks that the banquet category adds
        // it.
        tool("酒店管理");
        assertEquals(HotelManageActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    private JsonObject data(String path) {
        // Fetches a merchant API path and returns the data member of the {code, msg, data}
        // envelope; if data is null or not an object, this line throws.
        return JsonParser.parseString(call("GET", "/api/merchant/" + path, null)).getAsJsonObject().getAsJsonObject("data");
    }

    private int status(MerchantOrderBean o) {
        // Reads the status the server holds, not the app's copy.
        return data("orders/" + o.getOrderId()).get("statusType").getAsInt();
    }

    private int indexOf(MerchantOrderBean o) {
        // Orders are matched by id, because the adapter holds new objects after each reload.
        for (int i = 0; i < wb.orderAdapter.orders.size(); i++) {
            if (wb.orderAdapter.orders.get(i).getOrderId().equals(o.getOrderId())) return i;
        }
        return -1;
    }

    /** The order's status as the current tab lists it, or -1 when not listed. */
    private int listed(MerchantOrderBean o) {
        int i = indexOf(o);
        return i < 0 ? -1 : wb.orderAdapter.orders.get(i).getStatusType();
    }

    private String badge(int i) {
        TextView b = wb.orderTabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab_badge);
        // A badge that is not visible is read as "0".
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "0";
    }

    private void tool(String name) {
        for (int i = 0; i < wb.quickToolAdapter.getItemCount(); i++) {
            // Each item is laid out through at() before its label is read, so only tools that fit
            // within the 1920-pixel height can be found.
            View v = at(wb.quickToolList, i);
            if (text(v, R.id.tv_tool_name).equals(name)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no tool " + name);
    }
}
