package unnamed;

import android.view.View;

import com.tormedor.xinfenshopmerchant.activity.ChatActivity;

/** Focusing the chat input closes the album/location panel and shows the latest message. */
public final class InputFocusListener implements View.OnFocusChangeListener {
    public final ChatActivity activity;

    public InputFocusListener(int kind, ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) return;
        activity.extendLayout.setVisibility(View.GONE);
        if (!activity.messages.isEmpty()) activity.chatList.scrollToPosition(activity.messages.size() - 1);
    }
}
