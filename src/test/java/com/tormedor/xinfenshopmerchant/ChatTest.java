/*
 * Tests the order chat screen end to end. Every test logs in, launches the splash and main
 * screens, waits for the workbench's order list and taps the first order's chat button to get the
 * intent that starts the chat. The tests cover a customer message picked up only while the screen
 * is resumed, the send rate limit, image and location messages, and the reuse of a delivery card's
 * row. What the app sent is checked on the server through ChatApiClient, polling until the
 * expected number of messages is there.
 */
package com.tormedor.xinfenshopmerchant;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormedor.xinfenshopmerchant.activity.ChatActivity;
import com.tormedor.xinfenshopmerchant.activity.MerchantMainActivity;
import com.tormedor.xinfenshopmerchant.activity.SplashActivity;
import com.tormedor.xinfenshopmerchant.adapter.ChatMessageAdapter;
import com.tormedor.xinfenshopmerchant.bean.ChatMessageBean;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.net.ChatApiClient;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36: the chat of an order, opened from the chat button of the workbench's first order row. */
public class ChatTest extends AppTest {
    /**
     * Kept from chatIntent so that a test can still read the workbench rows, such as the unread
     * badge, after the chat opens.
     */
    private RecyclerView orders;

    private Intent chatIntent() {
        // The splash is launched with the intent the login produced, as the app itself would
        // launch it.
        launch(SplashActivity.class, logIn(PHONE, PASSWORD));
        MerchantMainActivity main = launch(MerchantMainActivity.class);
        orders = main.workbenchFragment.getView().findViewById(R.id.rv_order_list);
        waitFor("orders", () -> orders.getAdapter() != null && orders.getAdapter().getItemCount() > 0);
        row(orders, 0).findViewById(R.id.btn_chat_order).performClick();
        // The chat intent is the next activity the main screen started.
        return nextStarted(main);
    }

    private ChatActivity openChat() {
        ChatActivity chat = launch(ChatActivity.class, chatIntent());
        // The chat already has history on the server, so an empty list means it has not loaded
        // yet.
        waitFor("history", () -> !chat.messages.isEmpty());
        return chat;
    }

    private static View row(RecyclerView rv, int i) {
        // Forces a layout so the row at i has a view holder; a row outside the 1080 by 1920 box
        // has none and throws.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits out the second that allowSend (on the wall clock) keeps between sends. */
    private static void afterRateLimit(ChatActivity chat) {
        // The limit is measured with System.currentTimeMillis, so running the looper does not
        // help; only real time, passed by waitFor's sleeps, does.
        waitFor("rate limit", () -> System.currentTimeMillis() - chat.lastSendTime > 1000);
    }

    /** Waits until the server holds count messages of the chat and returns the last. */
    private static ChatMessageBean lastOnServer(ChatActivity chat, int count) {
        // A one-element array lets the lambda hand the list back out.
        List<ChatMessageBean>[] all = new List[1];
        waitFor("messages on the server", () -> {
            try {
                // This is a blocking call from the test thread, polled until the count matches:
                // with 5 messages before and one send, it waits for 6 and returns the one at index
                // 5.
                all[0] = ChatApiClient.getApi().getChatList(chat.orderId).execute().body().getData();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return all[0].size() == count;
        });
        return all[0].get(count - 1);
    }

    @Test
    public void customerMessageShowsAfterAPollWhileResumedAndTheBadgeGoes() throws Exception {
        Intent intent = chatIntent();
        // Before the chat opens, the first order row shows one unread message in a visible badge.
        waitFor("unread badge", () -> "1".equals(text(row(orders, 0), R.id.tv_chat_badge))
                && row(orders, 0).findViewById(R.id.tv_chat_badge).getVisibility() == View.VISIBLE);
        // The controller is kept so the test can pause and resume the chat.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = controller.get();
        waitFor("history and order card", () -> !chat.messages.isEmpty() && chat.orderCardLayout.getVisibility() == View.VISIBLE);
        // The order is fetched directly, so the card, the dial intent and the sender name can be
        // compared with its data.
        MerchantOrderBean order = RetrofitClient.getApiService().getOrderDetail(chat.orderId).execute().body().getData();
        assertEquals("顾客：" + order.getUserName(), chat.cardUserView.getText().toString());
        click(chat, R.id.btn_call_user);
        Intent dial = nextStarted(chat);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + order.getUserPhone(), dial.getDataString());

        int before = chat.messages.size();
        // While the chat is paused, the customer's message goes straight to the server. Then 7
        // seconds of looper time pass and a real half second lets any answer arrive, and the list
        // must still be unchanged.
        controller.pause();
        // The message is posted with senderType 1 and must later show in the left-hand bubble.
        Request req = new Request.Builder().url(server.baseUrl() + "/customer/chat").post(RequestBody.create("{\"orderId\":\""
                + chat.orderId + "\",\"content\":\"到哪了\",\"senderType\":1}", MediaType.get("application/json"))).build();
        new OkHttpClient().newCall(req).execute().close();
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(before, chat.messages.size());
        // After the resume, advancing the looper by 3 seconds lets a fetch run, and exactly one
        // new message must appear.
        controller.resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor("poll", () -> chat.messages.size() == before + 1);
        assertEquals("到哪了", text(row(chat.chatList, before), R.id.tv_text_left));
        assertEquals(order.getUserName(), text(row(chat.chatList, before), R.id.tv_sender_name));
        // Each check advances the looper by a second so that delayed work posted for the workbench
        // can run; the badge must end up hidden once the chat has been seen.
        waitFor("badge gone", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return row(orders, 0).findViewById(R.id.tv_chat_badge).getVisibility() == View.GONE;
        });
    }

    @Test
    public void sendTextWithTheRateLimit() throws Exception {
        ChatActivity chat = openChat();
        int before = chat.messages.size();
        // The first send clears the input. A second send within a second of it is refused with a
        // toast and keeps its text.
        type(chat, R.id.et_input, "马上出餐");
        click(chat, R.id.tv_send);
        assertEquals("", chat.inputField.getText().toString());
        type(chat, R.id.et_input, "再催一下");
        click(chat, R.id.tv_send);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("发送太快了"));
        assertEquals("再催一下", chat.inputField.getText().toString());
        // Only the first text reached the server.
        ChatMessageBean sent = lastOnServer(chat, before + 1);
        assertEquals("马上出餐", sent.getContent());
        // The list is reloaded from the server after the send, so the entry at the old size gets
        // the server's time.
        waitFor("history reload", () -> ((ChatMessageBean) chat.messages.get(before)).getTime().equals(sent.getTime()));
        assertEquals("马上出餐", text(row(chat.chatList, before), R.id.tv_text_right));

        afterRateLimit(chat);
        // The refused text is still in the input, so tapping send again sends it.
        click(chat, R.id.tv_send);
        assertEquals("再催一下", lastOnServer(chat, before + 2).getContent());
    }

    @Test
    public void imageAndLocationReachTheServer() throws Exception {
        ChatActivity chat = openChat();
        int before = chat.messages.size();
        Application app = RuntimeEnvironment.getApplication();
        // Opens the extra panel, then the album.
        click(chat, R.id.iv_extend);
        click(chat, R.id.layout_album);
        assertEquals(1002, shadowOf(chat).getNextStartedActivityForResult().requestCode);
        // Robolectric records a permission request without answering it, so the test grants the
        // permissions and calls onRequestPermissionsResult itself; 0 in the results is
        // PackageManager.PERMISSION_GRANTED.
        ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        // Once the permission is granted, the chat opens an ACTION_PICK for the image.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The content resolver hands out these decoded bytes when the chat reads the picked URI.
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")));
        // Returning RESULT_OK with the URI makes the chat upload the image and send a type 1
        // message whose content is a URL under the server's /files/ path.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ChatMessageBean image = lastOnServer(chat, before + 1);
        assertEquals(1, image.getMessageType());
        assertTrue(image.getContent().startsWith(server.baseUrl() + "/files/"));

        // Location: permission asked for first; with no fix nothing is sent; a fix is sent once.
        click(chat, R.id.layout_location);
        // The first tap, made without permission, only shows a toast.
        waitForToast("请先授予定位权限");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Each tap first waits out the send interval, so a refusal cannot come from the rate
        // limit.
        afterRateLimit(chat);
        click(chat, R.id.layout_location);
        ShadowLooper.idleMainLooper();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.230416);
        fix.setLongitude(121.473701);
        // A GPS fix is put in place for the next tap, along with an address for the geocoder to
        // return.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "上海市黄浦区人民大道200号");
        afterRateLimit(chat);
        click(chat, R.id.layout_location);
        // The geocoder sits in private fields of the location helper's client, so reflection
        // reaches it to make its shadow return the address.
        Field client = chat.locationHelper.getClass().getDeclaredField("mLocationClient"), geocoder;
        client.setAccessible(true);
        Object c = client.get(chat.locationHelper);
        (geocoder = c.getClass().getDeclaredField("geocoder")).setAccessible(true);
        shadowOf((Geocoder) geocoder.get(c)).setFromLocation(Collections.singletonList(address));
        // before + 2 counts the image and this location; the earlier tap without a fix added
        // nothing.
        ChatMessageBean place = lastOnServer(chat, before + 2);
        assertEquals(2, place.getMessageType());
        assertEquals("上海市黄浦区人民大道200号", place.getLocationName());
        assertEquals(31.230416, place.getLatitude(), 1e-6);

        afterRateLimit(chat);
        click(chat, R.id.layout_location);
        // Sending the same place again is refused with a toast, and the list does not grow.
        waitForToast("该位置已经发送过了，不能重复发");
        assertEquals(before + 2, chat.messages.size());
    }

    /** A delivery card's row, reused for a card without photos or with unreadable content, shows none of the earlier photos. */
    @Test
    public void reusedDeliveryCardKeepsNoEarlierPhoto() throws Exception {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chatIntent()).setup();
        ChatActivity chat = controller.get();
        waitFor("history", () -> !chat.messages.isEmpty());
        controller.pause(); // no poll replaces the list meanwhile
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30 by 20 PNG is built in memory and uploaded through the chat API to get a URL from
        // the server's answer.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        String url = new JSONObject(ChatApiClient.getApi().uploadChatImageRaw(MultipartBody.Part.createFormData("file", "p.png",
                RequestBody.create(png.toByteArray(), MediaType.get("image/png")))).execute().body().string()).getJSONObject("data").getString("url");
        int card = chat.messages.size();
        // Three type 3 cards follow: one that lists the URL twice as images, one JSON object with
        // text only, and one whose content is not JSON.
        for (String content : new String[]{"{\"images\":[\"" + url + "\",\"" + url + "\"]}", "{\"text\":\"已送达\"}", "已送达"}) {
            JsonObject m = new JsonObject();
            m.addProperty("messageType", 3);
            m.addProperty("content", content);
            // The cards are added straight to the activity's list without notifying the adapter,
            // because the test binds the rows by hand below.
            chat.messages.add(new Gson().fromJson(m, ChatMessageBean.class));
        }
        RecyclerView.Adapter adapter = chat.chatList.getAdapter();
        // One view holder is created for the photo card's view type and then rebound, as a
        // recycled row would be.
        ChatMessageAdapter.DeliveryVH row = (ChatMessageAdapter.DeliveryVH) adapter.createViewHolder(chat.chatList, adapter.getItemViewType(card));
        // reuse runs over the text-only card and then the non-JSON card.
        for (int reuse = card + 1; reuse <= card + 2; reuse++) {
            adapter.bindViewHolder(row, card);
            // Each round first binds the card with photos and waits until the first photo has
            // loaded.
            MineTest.waitForPicture(row.ivPhoto1, url);
            assertEquals(View.VISIBLE, row.ivPhoto2.getVisibility());
            Drawable photo = row.ivPhoto1.getDrawable();
            // Rebinding the holder to a card without photos must drop the earlier photo and hide
            // the second slot.
            adapter.bindViewHolder(row, reuse);
            ShadowLooper.idleMainLooper();
            assertNotSame(photo, row.ivPhoto1.getDrawable());
            assertEquals(View.GONE, row.ivPhoto2.getVisibility());
        }
    }
}
