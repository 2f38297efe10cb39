/*
 * Checks the message center and the after-sale screen that its refund message opens. Each test
 * logs in and opens the list on a tab. It then compares what the adapter shows with getMessageList
 * from the server, using type -1 for the all tab, 1 for system and 2 for after-sale. The
 * after-sale tests open the first after-sale row, load the order detail from the server, and check
 * what agreeing or refusing does to the screen and to the order's status type.
 */
package com.tormedor.xinfenshopmerchant;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.activity.AfterSaleDetailActivity;
import com.tormedor.xinfenshopmerchant.activity.MessageCenterActivity;
import com.tormedor.xinfenshopmerchant.activity.SplashActivity;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.bean.MessageBean;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J34 the message center, J35 the after-sale request its refund message opens. */
public class MessageCenterTest extends AppTest {

    /**
     * Fetches up to 50 messages of one type from page 1. An IOException is rethrown as an
     * AssertionError, so callers, including waitFor lambdas, need not declare it.
     */
    private static List<MessageBean> onServer(int type) {
        try {
            return RetrofitClient.getApiService().getMessageList(type, 1, 50).execute().body().getData();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static View row(RecyclerView rv, int i) {
        // The list is measured and laid out at 1080 by 1920 so that its view holders exist;
        // without this, findViewHolderForAdapterPosition has no holder to return.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static int dot(RecyclerView rv, int i) {
        // Returns the visibility of row i's unread dot: VISIBLE when unread, GONE when read.
        return row(rv, i).findViewById(R.id.view_unread_dot).getVisibility();
    }

    private static MessageCenterActivity openMessages(String phone, int tab) {
        // Logs in through the splash, then waits for the first load of messages before switching
        // tabs, so the tab filters data that is already present.
        launch(SplashActivity.class, logIn(phone, PASSWORD));
        MessageCenterActivity mc = launch(MessageCenterActivity.class);
        waitFor("messages", () -> mc.messages.size() > 0);
        click(mc, tab);
        return mc;
    }

    @Test
    public void listFiltersByTabMarksReadAndOpensTheAfterSale() {
        MessageCenterActivity mc = openMessages(PHONE, R.id.tv_tab_all);
        List<MessageBean> all = onServer(-1);
        assertEquals(all.size(), mc.adapter.getItemCount());
        // Each dot must follow the read flag of the server message at the same position, so the
        // screen must keep the server's order.
        for (int i = 0; i < all.size(); i++) assertEquals(all.get(i).isRead() ? View.GONE : View.VISIBLE, dot(mc.messageList, i));
        click(mc, R.id.tv_tab_system);
        assertEquals(onServer(1).size(), mc.adapter.getItemCount());
        click(mc, R.id.tv_tab_after_sale);
        MessageBean refund = onServer(2).get(0);
        // This account has exactly one after-sale message, the refund that the row click below
        // opens.
        assertEquals(1, mc.adapter.getItemCount());
        assertEquals(View.GONE, mc.emptyView.getVisibility());

        row(mc.messageList, 0).performClick();
        Intent next = nextStarted(mc);
        assertEquals(AfterSaleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(refund.getOrderId(), next.getStringExtra("order_id"));
        assertEquals(refund.getAfterSaleId(), next.getStringExtra("after_sale_id"));
        // The dot is hidden on screen at once, while the server's read flag is set asynchronously,
        // hence the wait.
        assertEquals(View.GONE, dot(mc.messageList, 0));
        waitFor("read on the server", () -> onServer(2).get(0).isRead());

        click(mc, R.id.tv_tab_all);
        click(mc, R.id.tv_mark_all_read);
        waitForToast("已全部标记为已读");
        for (int i = 0; i < all.size(); i++) assertEquals(View.GONE, dot(mc.messageList, i));
        assertTrue(onServer(-1).stream().allMatch(MessageBean::isRead));
    }

    @Test
    public void aTabWithNothingShowsTheEmptyView() throws Exception {
        // A newly registered shop has no after-sale messages and exactly one system message.
        RetrofitClient.getApiService().register("13912345678", PASSWORD, "新开小店").execute();
        MessageCenterActivity mc = openMessages("13912345678", R.id.tv_tab_after_sale);
        assertEquals(0, mc.adapter.getItemCount());
        assertEquals(View.VISIBLE, mc.emptyView.getVisibility());
        click(mc, R.id.tv_tab_system);
        assertEquals(1, mc.adapter.getItemCount());
        assertEquals(View.GONE, mc.emptyView.getVisibility());
    }

    private static AfterSaleDetailActivity openAfterSale() {
        MessageCenterActivity mc = openMessages(PHONE, R.id.tv_tab_after_sale);
        row(mc.messageList, 0).performClick();
        AfterSaleDetailActivity as = launch(AfterSaleDetailActivity.class, nextStarted(mc));
        // A 16-digit order number in the view marks that the order detail has loaded.
        waitFor("order", () -> as.orderIdText.getText().toString().matches("\\d{16}"));
        return as;
    }

    private static MerchantOrderBean order(String id) throws IOException {
        return RetrofitClient.getApiService().getOrderDetail(id).execute().body().getData();
    }

    @Test
    public void agreeRefundsTheOrder() throws Exception {
        AfterSaleDetailActivity as = openAfterSale();
        MerchantOrderBean o = order(as.orderId);
        assertEquals(o.getOrderNo(), as.orderIdText.getText().toString());
        assertEquals(o.getRefundReason(), as.refundReasonText.getText().toString());
        // The refund amount is the order's pay price with two decimals; for example, 58.0 is shown
        // as ¥58.00.
        assertEquals(String.format("¥%.2f", o.getPayPrice()), as.refundAmountText.getText().toString());
        assertEquals(o.getGoodsList().size(), as.goodsListLayout.getChildCount());

        click(as, R.id.tv_agree_refund);
        waitForToast("已同意退款");
        assertEquals(View.GONE, as.actionButtonsLayout.getVisibility());
        assertEquals("已同意退款", as.processedStatusText.getText().toString());
        // Agreeing sets status type 5 on the server. Reopening the screen with the same intent
        // must then show the processed state and no action buttons.
        assertEquals(5, order(as.orderId).getStatusType());
        AfterSaleDetailActivity again = launch(AfterSaleDetailActivity.class, as.getIntent());
        waitFor("processed state", () -> again.processedLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.actionButtonsLayout.getVisibility());
    }

    @Test
    public void refuseAsksAReasonAndConfirms() throws Exception {
        AfterSaleDetailActivity as = openAfterSale();
        click(as, R.id.tv_refuse_refund);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty reason only shows a toast, and the same dialog stays the
        // latest, so no confirmation dialog opens.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("请输入拒绝原因");
        assertSame(ask, ShadowDialog.getLatestDialog());

        click(as, R.id.tv_refuse_refund);
        AlertDialog ask2 = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) ask2.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("已按单送齐");
        ask2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains("已按单送齐"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("已拒绝退款");
        assertEquals("已拒绝退款", as.processedStatusText.getText().toString());
        // The refusal reason is checked in the raw JSON returned by /customer/order for this order
        // id. Refusing leaves the order at status type 4.
        Request req = new Request.Builder().url(server.baseUrl() + "/customer/order")
                .post(RequestBody.create("{\"orderId\":\"" + as.orderId + "\"}", MediaType.get("application/json"))).build();
        String raw = new OkHttpClient().newCall(req).execute().body().string();
        assertTrue(raw, raw.contains("\"refundRejectReason\":\"已按单送齐\""));
        assertEquals(4, order(as.orderId).getStatusType());
    }
}
