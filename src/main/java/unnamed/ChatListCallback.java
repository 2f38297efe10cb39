package unnamed;

import android.util.Log;

import com.tormedor.xinfenshopmerchant.activity.ChatActivity;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.ChatMessageBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The order's chat history replaces the shown list (local echoes included); the list scrolls to
 * the end when the count changed. A failed poll is only logged, the next one retries.
 */
public final class ChatListCallback implements Callback<ApiResponse<List<ChatMessageBean>>> {
    public final ChatActivity activity;

    public ChatListCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ApiResponse<List<ChatMessageBean>>> call, Response<ApiResponse<List<ChatMessageBean>>> response) {
        ApiResponse<List<ChatMessageBean>> body = response.body();
        if (body == null || !body.isSuccess() || body.getData() == null) return;
        List<ChatMessageBean> history = body.getData();
        boolean changed = history.size() != activity.messages.size();
        activity.messages.clear();
        activity.messages.addAll(history);
        activity.chatAdapter.notifyDataSetChanged();
        if (changed && !history.isEmpty()) activity.chatList.scrollToPosition(history.size() - 1);
    }

    @Override
    public void onFailure(Call<ApiResponse<List<ChatMessageBean>>> call, Throwable t) {
        Log.w("ChatActivity", "chat list", t);
    }
}
