/*
 * Turns the chat screen's asynchronous results into steps on the shared ChatActivity. A reply to a
 * sent message either reloads the history or shows a toast. An uploaded image URL is passed back
 * to sendMessage as an "image" message, so its server reply returns to onResponse here. A location
 * fix is checked against the activity's pendingQueue, then shown at once and sent as a JSON
 * location message. The constructor's kind is not stored, so any instance answers every callback
 * the same way.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tormedor.xinfenshopmerchant.activity.ChatActivity;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.ChatMessageBean;
import com.tormedor.xinfenshopmerchant.utils.AMapLocationHelper;
import com.tormedor.xinfenshopmerchant.utils.ChatImageUploader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Results for the chat screen: kind 0 the reply to a sent message, 1 a location fix, 2 and 3 an
 * image upload (album, camera) whose URL is then sent as an image message.
 */
public final class ChatCallback implements Callback<ApiResponse<ChatMessageBean>>, ChatImageUploader.Callback, AMapLocationHelper.LocationCallback {
    public final ChatActivity activity;

    public ChatCallback(ChatActivity activity, int kind) {
        this.activity = activity;
    }

    /** A sent message is followed by a history reload, which also shows a sent image or place. */
    @Override
    public void onResponse(Call<ApiResponse<ChatMessageBean>> call, Response<ApiResponse<ChatMessageBean>> response) {
        // The body can be null on an HTTP error, so null is checked before isSuccess; a failed
        // body with no msg falls back to the generic text.
        ApiResponse<ChatMessageBean> body = response.body();
        if (body != null && body.isSuccess()) {
            activity.loadChatHistory();
        } else {
            Toast.makeText(activity, body == null || body.getMsg() == null ? "发送失败" : body.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<ChatMessageBean>> call, Throwable t) {
        Toast.makeText(activity, "发送失败，请检查网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String imageUrl) {
        // The uploaded URL becomes the message content; the history reload after the send reply is
        // what draws the image.
        activity.sendMessage(imageUrl, "image");
    }

    @Override
    public void onError(String message) {
        // The uploader's message is appended directly to the fixed prefix, with no separator.
        Toast.makeText(activity, "图片上传失败" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFail(String error) {
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
    }

    /** One fix: shown in the chat and sent as a location message ({name, lat, lng}). */
    @Override
    public void onSuccess(double latitude, double longitude, String address, String city) {
        ChatActivity chatActivity = this.activity;
        java.util.ArrayList pendingQueue;
        // pendingQueue belongs to the activity, so places already sent are remembered for as long
        // as that activity instance lives, across separate location fixes.
        pendingQueue = chatActivity.pendingQueue;
        String addressValue;
        // An empty or null address falls back to the city followed by a fixed suffix; this text is
        // both the shown name and the "name" field sent to the server.
        if (TextUtils.isEmpty(address)) {
            addressValue = city + "\u5f53\u524d\u4f4d\u7f6e";
        }
        else {
            addressValue = address;
        }

        // The key rounds to four decimals, so fixes that differ only past that digit count as the
        // same place: 31.230416,121.473701 and 31.230449,121.473749 both give "31.2304,121.4737".
        // It uses the default locale, so the separator may be a comma, but it is consistent within
        // one run.
        String formattedCoordinates = String.format(java.util.Locale.getDefault(), "%.4f,%.4f", latitude, longitude);
        if (pendingQueue.contains(formattedCoordinates)) {
            Toast.makeText(chatActivity, "\u8be5\u4f4d\u7f6e\u5df2\u7ecf\u53d1\u9001\u8fc7\u4e86\uff0c\u4e0d\u80fd\u91cd\u590d\u53d1", Toast.LENGTH_SHORT).show();
        }
        else {
            // The key is stored before sending, so a send that later fails still blocks the same
            // place from being sent again.
            pendingQueue.add(formattedCoordinates);
            // The place is appended locally as sender 0 (the merchant) right away, without waiting
            // for the server reply.
            chatActivity.appendMessage(ChatMessageBean.createLocation(0, addressValue, latitude, longitude, ChatActivity.formatCurrentTime()));
            JsonObject location = new JsonObject();
            location.addProperty("name", addressValue);
            location.addProperty("lat", latitude);
            location.addProperty("lng", longitude);
            // Content is the JSON text, for example {"name":"...","lat":31.23,"lng":121.47}, sent
            // with msg_type "location".
            chatActivity.sendMessage(location.toString(), "location");

            Toast.makeText(chatActivity, "\u4f4d\u7f6e\u5df2\u53d1", Toast.LENGTH_SHORT).show();
        }
    }
}
