/*
 * Drives the merchant app's order tab and order detail screen under Robolectric, checking what
 * they show against what the server at server.baseUrl() reports. List tests call open() first: it
 * completes the text-to-speech init, logs in, opens the order tab and waits until 13 orders are
 * loaded. The call() and order() helpers read the server's side over a raw HttpURLConnection.
 * row() forces a layout so that list rows exist, and spoken() counts announcements captured by the
 * TTS shadow. Orders, refunds and status changes finish asynchronously, so tests poll with waitFor
 * and waitStatus instead of asserting at once.
 */
package com.tormedor.xinfenshopmerchant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormedor.xinfenshopmerchant.activity.ChatActivity;
import com.tormedor.xinfenshopmerchant.activity.MerchantMainActivity;
import com.tormedor.xinfenshopmerchant.activity.OrderDetailActivity;
import com.tormedor.xinfenshopmerchant.bean.OrderBean;
import com.tormedor.xinfenshopmerchant.fragment.OrderFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import unnamed.ShopSession;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14-J16: the order tab of the main screen and the order detail, against the stand-in server. */
public class OrderTest extends AppTest {
    private MerchantMainActivity main;
    /**
     * Looked up by its "order" tag once the tab is open; its allOrders, orderAdapter, orderList
     * and orderTabs fields are read directly by the helpers below.
     */
    private OrderFragment of;

    /** Readies the voice engine (the shadow never calls back itself), logs in and opens the order tab. */
    private void open() {
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        logIn(PHONE, PASSWORD);
        main = launch(MerchantMainActivity.class);
        click(main, R.id.tab_order);
        // Runs pending main-thread work so that the tab switch has taken effect before the
        // fragment is looked up by its tag.
        ShadowLooper.idleMainLooper();
        of = (OrderFragment) main.getSupportFragmentManager().findFragmentByTag("order");
        // Blocks until the first load has put 13 orders into allOrders; later row lookups and
        // counts assume that data is present.
        waitFor("orders", () -> of.allOrders.size() == 13);
    }

    /** Calls the server as the customer or with the merchant's token; returns the answer's data. */
    private JsonElement call(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // The merchant token goes on every call, including the customer endpoints used to place
        // orders and refund requests.
        c.setRequestProperty("token", ShopSession.getMerchantToken());
        // With json null the request stays a plain GET; setDoOutput with a body makes
        // HttpURLConnection send it as a POST.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // For status 400 and above getInputStream throws, so the error stream is read instead; in
        // both cases only the envelope's "data" member is returned, which Gson gives as null if it
        // is absent.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("data");
    }

    /** The order of the user of that name as the server holds it. */
    private JsonObject order(String user) throws Exception {
        // A page size of 100 fetches every seeded order in one page; the first order whose
        // userName matches wins, and the AssertionError names the user who was not found.
        for (var o : call("/api/merchant/orders?page=1&page_size=100", null).getAsJsonArray()) {
            if (o.getAsJsonObject().get("userName").getAsString().equals(user)) return o.getAsJsonObject();
        }
        throw new AssertionError(user);
    }

    private int status(String user) throws Exception {
        return order(user).get("statusType").getAsInt();
    }

    private void waitStatus(String user, int status) {
        // The checked exception from the HTTP call is wrapped in an AssertionError so the check
        // fits a plain boolean lambda.
        waitFor(user + " status " + status, () -> {
            try { return status(user) == status; } catch (Exception e) { throw new AssertionError(e); }
        });
    }

    private void tab(int i) {
        // Clicks the tab's own view as a user would, then drains the looper so that the click's
        // handlers have run before the adapter is read.
        of.orderTabs.getTabAt(i).view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The shown row of that user's order. */
    private View row(String user) {
        RecyclerView rv = of.orderList;
        // Robolectric does not lay views out by itself; without this measure and layout at
        // 1080x1920, findViewHolderForAdapterPosition returns null because no holders are bound. A
        // row beyond the first screen would still give null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        for (int i = 0; i < of.orderAdapter.orders.size(); i++) {
            if (of.orderAdapter.orders.get(i).getUserName().equals(user)) return rv.findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError(user + " not listed");
    }

    private long spoken(String part) {
        // Counts every utterance containing part since that TTS instance was made, so the counts
        // add up over the whole test.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().stream().filter(s -> s.contains(part)).count();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void newOrderIsAnnouncedOnceThenAcceptedPickedAndReadiedFromItsRow() throws Exception {
        open();
        // Places an order for this merchant through the customer endpoint; the returned orderNo is
        // later matched against both the announcement and the row's label.
        String no = call("/customer/orders", "{\"merchantId\":\"" + ShopSession.getMerchantId() + "\",\"userName\":\"新顾客\","
                + "\"userPhone\":\"13700000000\",\"address\":\"幸福路1号\",\"goods\":[{\"goodsName\":\"牛肉粉\",\"price\":15,\"count\":1}]}")
                .getAsJsonObject().get("orderNo").getAsString();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the 3 s refresh
        waitFor("announced", () -> spoken("您有新订单，订单号" + no + "，请及时接单") > 0);
        // An older refresh still in flight may land after this one; the next refresh lists it again.
        waitFor("listed", () -> {
            if (of.orderAdapter.orders.stream().anyMatch(o -> o.getUserName().equals("新顾客"))) return true;
            // Each failed check advances the clock 3 s, so another refresh starts before the next
            // poll.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            return false;
        });

        View r = row("新顾客");
        assertEquals("订单号：" + no, text(r, R.id.tv_order_no));
        r.findViewById(R.id.btn_accept).performClick();
        // The server must show status 1 after the accept button, and the toast confirms the app
        // saw success.
        waitStatus("新顾客", 1);
        waitForToast("接单成功");

        tab(1);
        waitFor("accepted row", () -> of.orderAdapter.orders.stream().anyMatch(o -> o.getUserName().equals("新顾客")));
        // The same btn_ready is clicked twice: the first click gives status 2 and changes its
        // label, and the second gives status 8.
        assertEquals("拣货完成", text(row("新顾客"), R.id.btn_ready));
        row("新顾客").findViewById(R.id.btn_ready).performClick();
        waitStatus("新顾客", 2);
        waitFor("picked row", () -> text(row("新顾客"), R.id.btn_ready).equals("确认出餐"));
        row("新顾客").findViewById(R.id.btn_ready).performClick();
        waitStatus("新顾客", 8);
        // At status 8 the order drops out of tab 1's reloaded list and is then looked up on tab 2.
        waitFor("reloaded", () -> of.orderAdapter.orders.stream().noneMatch(o -> o.getUserName().equals("新顾客")));
        tab(2);
        assertEquals("等待骑手接单", text(row("新顾客"), R.id.tv_order_status)); // the rider's status
        assertEquals(1, spoken(no)); // three reloads later, still announced once
    }

    @Test
    public void rowsDecideRefundsRefuseWithAReasonAndLinkToAddressPhoneChatAndDetail() throws Exception {
        open();
        JsonObject zhou = order("周女士");
        // Posts a refund request for that order as the customer, with a reason text.
        call("/customer/refund", "{\"orderId\":\"" + zhou.get("orderId").getAsString() + "\",\"reason\":\"少送了\"}");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // == 1 demands exactly one announcement for this refund, not one per refresh.
        waitFor("refund announced", () -> spoken("您有新的退款申请，订单号" + zhou.get("orderNo").getAsString()) == 1);
        // Widens the date filter to seven days before opening tab 6, where the refund rows are
        // then looked up.
        click(main, R.id.tv_time_7days);
        tab(6);
        View r = row("周女士");
        // Reads the status text and the after-sale button label together, joined by a space.
        assertEquals("用户申请退款 同意退款", text(r, R.id.tv_order_status) + " " + text(r, R.id.btn_after_sale));
        r.findViewById(R.id.btn_after_sale).performClick();
        // Confirming the agree dialog must move the first order to status 5; refusing the other
        // refund on the same tab moves it to status 4.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitStatus("周女士", 5);
        row("冯先生").findViewById(R.id.btn_refuse_refund).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitStatus("冯先生", 4);

        tab(0);
        assertEquals(View.GONE, row("张先生").findViewById(R.id.btn_after_sale).getVisibility()); // a refund row's holder, reused
        row("张先生").findViewById(R.id.btn_refuse).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The refuse dialog offers four reasons; the one at position 2 is picked, and the server
        // then returns "商品已售完" as the order's cancelReason.
        assertEquals(4, d.getListView().getAdapter().getCount());
        d.getListView().performItemClick(null, 2, 2);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitStatus("张先生", 5);
        assertEquals("商品已售完", order("张先生").get("cancelReason").getAsString());

        tab(3);
        r = row("孙先生");
        // Copying puts the address on the system clipboard, and each phone field starts an intent
        // whose data is a tel: URI.
        r.findViewById(R.id.tv_copy_address).performClick();
        ClipboardManager cb = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("科技园2号楼", cb.getPrimaryClip().getItemAt(0).getText().toString());
        r.findViewById(R.id.tv_user_phone).performClick();
        assertEquals("tel:13966667777", nextStarted(main).getDataString());
        r.findViewById(R.id.tv_rider_phone).performClick();
        assertEquals("tel:13700002222", nextStarted(main).getDataString());
        r.findViewById(R.id.btn_chat_order).performClick();
        // The chat screen receives the order's id as "order_id", and the card opens the detail
        // screen with the whole OrderBean serialized under "order_data".
        Intent chat = nextStarted(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(order("孙先生").get("orderId").getAsString(), chat.getStringExtra("order_id"));
        r.findViewById(R.id.layout_order_card).performClick();
        Intent detail = nextStarted(main);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order("孙先生").get("orderId").getAsString(), ((OrderBean) detail.getSerializableExtra("order_data")).getOrderId());
    }

    /** Each tab lists exactly the orders its badge counts, under every date filter and search. */
    @Test
    public void tabsListWhatTheirBadgesCountUnderDateFilterAndSearch() {
        open();
        // Each row holds counts for tabs 0 to 7. The first row is under today's filter, the second
        // under the 7-day filter, and the third under 7 days plus a search for "8888".
        int[][] expected = {{1, 2, 3, 1, 1, 0, 0, 0}, {1, 2, 3, 1, 4, 1, 1, 0}, {0, 0, 1, 0, 1, 0, 0, 0}};
        click(main, R.id.tv_time_today);
        for (int[] counts : expected) {
            int[] badges = new int[8], listed = new int[8];
            for (int i = 0; i < 8; i++) {
                tab(i);
                TextView b = of.orderTabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab_badge);
                // A hidden badge counts as 0, so the badges and the adapter's item counts can be
                // compared as one array.
                badges[i] = b.getVisibility() == View.VISIBLE ? Integer.parseInt(b.getText().toString()) : 0;
                listed[i] = of.orderAdapter.getItemCount();
            }
            assertArrayEquals(counts, badges);
            assertArrayEquals(counts, listed);
            // The reference check against expected[0] switches to the 7-day filter after the first
            // pass; each later pass applies the search instead.
            if (counts == expected[0]) {
                click(main, R.id.tv_time_7days);
            } else {
                type(main, R.id.et_search, "8888");
                click(main, R.id.tv_search_btn);
            }
        }
        // Clears the search text without tapping the search button; tab 4 then lists 4, the 7-day
        // count from the second row.
        type(main, R.id.et_search, "");
        tab(4);
        assertEquals(4, of.orderAdapter.getItemCount());
    }

    @Test
    public void detailShowsTheFetchedOrderAndItsButtonsAcceptAndDecideACancelRequest() throws Exception {
        // No open() here: the detail screen is launched on its own after login, with the extras
        // built by detail().
        logIn(PHONE, PASSWORD);
        OrderDetailActivity d = detail("张先生");
        // merchantOrder is set once the screen's own fetch returns; the field checks below depend
        // on it.
        waitFor("order", () -> d.merchantOrder != null);
        assertEquals("13911112222", d.userPhoneView.getText().toString());
        assertTrue(d.goodsView.getText().toString().contains("招牌牛肉粉  x2  ¥30.00"));
        assertEquals(View.VISIBLE, d.acceptButton.getVisibility());
        d.refuseButton.performClick();
        AlertDialog cancel = ShadowAlertDialog.getLatestAlertDialog();
        // A non-null parent means the reasons list is attached within the cancel dialog's view,
        // not dropped.
        assertNotNull("the reasons are listed beside the notice", cancel.getListView().getParent());
        // The negative button closes the dialog, so the order can still be accepted next.
        cancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        d.acceptButton.performClick();
        // Accepting finishes the screen with RESULT_OK, and the server then shows status 1.
        waitFor("accepted", d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals(1, status("张先生"));

        OrderDetailActivity c = detail("吴先生");
        waitFor("cancel asked", () -> c.refundAgreeButton.getText().toString().equals("同意取消"));
        c.refundRejectButton.performClick();
        AlertDialog refuse = ShadowAlertDialog.getLatestAlertDialog();
        // Submitting with no reason only shows a toast; the server's status stays at 10.
        refuse.findViewById(R.id.btn_confirm_submit).performClick();
        waitForToast("请输入拒绝原因");
        assertEquals(10, status("吴先生"));
        refuse.findViewById(R.id.btn_cancel).performClick();
        // Agreeing and confirming finishes the screen and gives status 5.
        c.refundAgreeButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("cancel agreed", c::isFinishing);
        assertEquals(5, status("吴先生"));
    }

    /** The detail screen with the extras the order list passes. */
    private OrderDetailActivity detail(String user) throws Exception {
        // Only orderId is set on the passed bean, so every other field the test checks must come
        // from the screen's own fetch.
        OrderBean passed = new OrderBean();
        passed.setOrderId(order(user).get("orderId").getAsString());
        return launch(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order_data", passed).putExtra("shopId", ShopSession.getMerchantId()));
    }
}
