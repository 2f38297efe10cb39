/*
 * Runs a per-order chat screen: it reads the order id, order number, chat type and peer name from
 * the launching intent, shows messages in a list anchored to the bottom, loads the order detail
 * and chat history by order id, and posts messages as JSON. Images returned to onActivityResult
 * are handed to a TaskRunnable on a new thread. Every send path first passes allowSend, whose
 * counters live in instance fields. onResume publishes the order id to ChatState and posts a
 * delayed DispatchRunnable on mainHandler. onPause and onDestroy clear that flag and drop all
 * pending callbacks and messages on the handler.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.ChatMessageBean;
import com.tormedor.xinfenshopmerchant.net.ChatApiClient;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;
import com.tormedor.xinfenshopmerchant.utils.AMapLocationHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import unnamed.ChatCallback;
import unnamed.ChatClickListener;
import unnamed.ChatListCallback;
import unnamed.ChatState;
import unnamed.DispatchRunnable;
import unnamed.InputFocusListener;
import unnamed.InsetsListener;
import unnamed.MultiTypeAdapter;
import unnamed.PermissionUtil;
import unnamed.ResponseCallback;
import unnamed.TaskRunnable;
import unnamed.ActivityUiHelper;

public class ChatActivity extends BaseActivity {
    public ImageView backButton;
    public TextView titleView;
    public TextView subtitleView;
    public TextView orderInfoView;
    public LinearLayout orderCardLayout;
    public TextView cardOrderNoView;
    public TextView cardStatusView;
    public TextView cardUserView;
    public TextView cardPhoneView;
    public TextView cardAddressView;
    public TextView cardAmountView;
    public TextView callUserButton;
    public TextView callRiderButton;
    public RecyclerView chatList;
    public LinearLayout extendLayout;
    public ImageView extendButton;
    public EditText inputField;
    public TextView sendButton;
    public LinearLayout albumLayout;
    public LinearLayout locationLayout;
    public MultiTypeAdapter chatAdapter;
    public LinearLayoutManager layoutManager;
    public int chatType;
    public String targetName;
    public String userPhone;
    public String orderNo;
    public String orderId;
    /**
     * Message list that onCreate hands to the adapter as its items, so changes made here are what
     * the adapter shows; it must be changed on the main thread, followed by a matching notify
     * call.
     */
    public final ArrayList messages = new ArrayList();
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread; the lifecycle
     * methods cancel everything on it with removeCallbacksAndMessages(null).
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * State for allowSend: the time of the last accepted send, the count of sends accepted in the
     * current window, and when that window began, all in milliseconds since the epoch.
     */
    public long lastSendTime = 0L;
    public int sendCount = 0;
    public long sendWindowStart = 0L;
    public final ArrayList pendingQueue = new ArrayList();
    public boolean pollingActive = false;
    public AMapLocationHelper locationHelper;
    public String riderPhone;

    /**
     * Formats the device clock as 24-hour hours and minutes in the default locale, for example
     * 14:05; a new formatter is built on each call.
     */
    public static String formatCurrentTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1001 result that was cancelled or has no data falls into this first branch, where the
        // 1003 test also fails, so nothing happens.
        if (requestCode != 1001 || resultCode != RESULT_OK || data == null) {
            if (requestCode == 1003 && resultCode == RESULT_OK) {
                Uri photoUri = null;
                if (data != null && data.getData() != null) {
                    photoUri = data.getData();
                }
                // The upload counts against the send rate limit; when allowSend refuses, the
                // picked image is dropped and the user sees only the limiter's toast.
                if (photoUri != null && this.allowSend()) {
                    Toast.makeText(this, "Uploading...", Toast.LENGTH_SHORT).show();
                    ChatCallback callback = new ChatCallback(this, 3);
                    new Thread(new TaskRunnable(this, photoUri, callback, 0)).start();
                }
            }
        } else {
            Uri imageUri = data.getData();
            if (imageUri != null && this.allowSend()) {
                Toast.makeText(this, "Uploading...", Toast.LENGTH_SHORT).show();
                ChatCallback callback = new ChatCallback(this, 2);
                new Thread(new TaskRunnable(this, imageUri, callback, 0)).start();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_chat);
        View root = this.findViewById(android.R.id.content);
        View titleBar = this.findViewById(R.id.layout_title_bar);
        View inputBar = this.findViewById(R.id.layout_input_bar);
        // Window insets on the content root are passed to a listener holding the title bar and
        // input bar.
        InsetsListener insetsListener = new InsetsListener(titleBar, inputBar);
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        // Adds this activity to a static list kept in ActivityUiHelper.
        ActivityUiHelper.activities.add(this);
        this.chatType = this.getIntent().getIntExtra("chat_type", 0);
        this.targetName = this.getIntent().getStringExtra("target_name");
        this.orderNo = this.getIntent().getStringExtra("order_no");
        this.orderId = this.getIntent().getStringExtra("order_id");
        // When no name is passed, chat type 0 falls back to the first default label and any other
        // type to the second. The result is also given to the adapter as its extra.
        if (TextUtils.isEmpty(this.targetName)) {
            this.targetName = this.chatType == 0 ? "用户" : "骑手";
        }
        this.backButton = this.findViewById(R.id.iv_back);
        this.titleView = this.findViewById(R.id.tv_title);
        this.subtitleView = this.findViewById(R.id.tv_subtitle);
        this.orderInfoView = this.findViewById(R.id.tv_order_info);
        this.orderCardLayout = this.findViewById(R.id.layout_order_card);
        this.cardOrderNoView = this.findViewById(R.id.tv_card_order_no);
        this.cardStatusView = this.findViewById(R.id.tv_card_status);
        this.cardUserView = this.findViewById(R.id.tv_card_user);
        this.cardPhoneView = this.findViewById(R.id.tv_card_phone);
        this.cardAddressView = this.findViewById(R.id.tv_card_address);
        this.cardAmountView = this.findViewById(R.id.tv_card_amount);
        this.callUserButton = this.findViewById(R.id.btn_call_user);
        this.callRiderButton = this.findViewById(R.id.btn_call_rider);
        this.callUserButton.setOnClickListener(new ChatClickListener(this, 0));
        this.callRiderButton.setOnClickListener(new ChatClickListener(this, 1));
        this.chatList = this.findViewById(R.id.rv_chat);
        this.extendLayout = this.findViewById(R.id.layout_extend);
        this.extendButton = this.findViewById(R.id.iv_extend);
        this.inputField = this.findViewById(R.id.et_input);
        this.sendButton = this.findViewById(R.id.tv_send);
        this.albumLayout = this.findViewById(R.id.layout_album);
        this.locationLayout = this.findViewById(R.id.layout_location);
        LinearLayout cameraLayout = this.findViewById(R.id.layout_camera);
        this.titleView.setText("订单聊天");
        this.subtitleView.setText(TextUtils.isEmpty(this.orderNo) ? "" : "订单号：" + this.orderNo);
        this.layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages at the bottom of the screen even when
        // there are too few to fill it.
        this.layoutManager.setStackFromEnd(true);
        this.chatList.setLayoutManager(this.layoutManager);
        MultiTypeAdapter adapter = new MultiTypeAdapter(1);
        adapter.context = this;
        adapter.extra = this.targetName;
        adapter.items = new ArrayList();
        this.chatAdapter = adapter;
        this.chatList.setAdapter(adapter);
        // Swaps the adapter's empty list for messages so the adapter and appendMessage share one
        // list instance.
        this.chatAdapter.items = this.messages;
        this.chatAdapter.notifyDataSetChanged();
        // Order detail and history are fetched only with an order id; both loaders also check for
        // it, but loadOrderDetail would show a toast.
        if (!TextUtils.isEmpty(this.orderId)) {
            this.loadOrderDetail();
        }
        this.backButton.setOnClickListener(new ChatClickListener(this, 2));
        this.orderInfoView.setOnClickListener(new ChatClickListener(this, 3));
        this.extendButton.setOnClickListener(new ChatClickListener(this, 4));
        this.sendButton.setOnClickListener(new ChatClickListener(this, 5));
        this.albumLayout.setOnClickListener(new ChatClickListener(this, 6));
        this.locationLayout.setOnClickListener(new ChatClickListener(this, 7));
        this.inputField.setOnFocusChangeListener(new InputFocusListener(0, this));
        // History is requested once at creation. Later refreshes rely on the runnable posted in
        // onResume.
        this.loadChatHistory();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.pollingActive = false;
        this.mainHandler.removeCallbacksAndMessages(null);
        // destroy() nulls the client after stopping it, so a repeated destroy skips the stop.
        if (this.locationHelper != null) {
            this.locationHelper.destroy();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clears the shared current order only while this screen is hidden; onResume sets it
        // again.
        ChatState.getInstance().currentOrderId = null;
        this.pollingActive = false;
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1002 is the media permission request made by openImagePicker. An empty result array,
        // as from a cancelled request, counts as denied. On a grant the picker is reopened and
        // now passes its check.
        if (requestCode == 1002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.openImagePicker();
            } else {
                Toast.makeText(this, "需要存储权限才能选择图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ChatState.getInstance().currentOrderId = this.orderId;
        // The flag stops a second delayed post when onResume runs without a pause in between.
        // onPause resets it, so each return to the foreground posts one fresh runnable after 3000
        // ms.
        if (!this.pollingActive) {
            this.pollingActive = true;
            DispatchRunnable pollRunnable = new DispatchRunnable(5, this);
            this.mainHandler.postDelayed(pollRunnable, 3000L);
        }
    }

    /**
     * Must be called on the main thread. It adds at the end, notifies only that position, and
     * scrolls to it; with three messages already present the new one goes to index 3.
     */
    public final void appendMessage(ChatMessageBean message) {
        this.messages.add(message);
        this.chatAdapter.notifyItemInserted(this.messages.size() - 1);
        this.chatList.scrollToPosition(this.messages.size() - 1);
    }

    /**
     * Enforces two limits: at least 1000 ms between accepted sends, and at most 5 accepted sends
     * per window. A window restarts when more than 5000 ms have passed since it began. Refused
     * calls change no state.
     */
    public final boolean allowSend() {
        long now = System.currentTimeMillis();
        long timeSinceLast = now - this.lastSendTime;
        // Example: a send 300 ms after the last one gives waitMs 700 and waitSec 1 + 700 / 1000 =
        // 1, so the toast asks the user to wait 1 second.
        if (timeSinceLast < 1000L) {
            long waitMs = 1000L - timeSinceLast;
            long waitSec = 1L + waitMs / 1000L;
            Toast.makeText(this, "发送太快了，请" + waitSec + "秒后再试", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Five sends one second apart land at 0, 1000, 2000, 3000 and 4000 ms. A sixth at 5000
            // ms is refused because 5000 is not greater than 5000; at 5001 ms the window resets.
            if (now - this.sendWindowStart > 5000L) {
                this.sendWindowStart = now;
                this.sendCount = 0;
            }

            if (this.sendCount >= 5) {
                Toast.makeText(this, "Too many requests, please try later", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                this.lastSendTime = now;
                this.sendCount = 1 + this.sendCount;
                return true;
            }
        }
    }


    public final void dialPhone(String phone) {
        // A null or empty number shows a toast and opens nothing.
        if (phone != null && !phone.isEmpty()) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in and needs no call
                // permission. If no app can handle the intent, startActivity throws and the catch
                // shows a toast.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri uri = Uri.parse("tel:" + phone);
                intent.setData(uri);
                this.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, "无法拨打电话", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "电话不可用", Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadChatHistory() {
        // Without an order id nothing is requested and the list stays as it is. The reply is
        // handled by ChatListCallback.
        if (TextUtils.isEmpty(this.orderId)) return;
        ChatApiClient.getApi().getChatList(this.orderId).enqueue(new ChatListCallback(this));
    }


    public final void loadOrderDetail() {
        if (TextUtils.isEmpty(this.orderId)) {
            Toast.makeText(this, "未加载出该订", Toast.LENGTH_SHORT).show();
            return;
        }
        // The placeholder text stays until ResponseCallback (mode 0) handles the reply.
        this.orderInfoView.setText("Loading...");
        try {
            // Only exceptions thrown while building or enqueueing the call reach this catch;
            // network failures are reported asynchronously to the callback.
            RetrofitClient.getApiService().getOrderDetail(this.orderId).enqueue(new ResponseCallback(0, this));
        } catch (Exception e) {
            this.orderInfoView.setText("订单详情");
            Toast.makeText(this, "未加载出该订", Toast.LENGTH_SHORT).show();
        }
    }

    public final void openImagePicker() {
        // Android 13 and later use the image-only media permission, earlier versions the storage
        // read permission. Both requests use code 1002, which onRequestPermissionsResult handles
        // by calling this method again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtil.checkPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1002);
                return;
            }
        } else {
            if (PermissionUtil.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1002);
                return;
            }
        }

        // Starts the gallery pick with request code 1001, which onActivityResult routes to upload
        // mode 2.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        this.startActivityForResult(pickPhoto, 1001);
    }

    public final void sendMessage(String content, String msgType) {
        // Silently does nothing without an order id. Unlike image uploads, this method does not
        // call allowSend itself.
        if (TextUtils.isEmpty(this.orderId)) return;
        try {
            JSONObject json = new JSONObject();
            json.put("order_id", this.orderId);
            json.put("content", content);
            json.put("msg_type", msgType);
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(mediaType, json.toString());
            // The reply goes to ChatCallback mode 0. Any exception while building the JSON or
            // enqueueing is printed and swallowed, so callers get no failure signal.
            ChatApiClient.getApi().sendMessage(body).enqueue(new ChatCallback(this, 0));
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

}
