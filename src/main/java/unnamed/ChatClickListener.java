/*
 * Routes each tap on the chat screen to one action picked by the code given at construction,
 * reading and changing fields of the ChatActivity it holds. Codes 0 and 1 dial a phone, 2 closes
 * the screen, 3 and 4 toggle panels, 5 sends the typed text, 6 opens the image picker, and any
 * other code requests location permission or starts a location fix. Sending text and starting
 * location both first pass allowSend, so a false result there drops the tap with no further
 * action.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.ChatActivity;
import com.tormedor.xinfenshopmerchant.bean.ChatMessageBean;
import com.tormedor.xinfenshopmerchant.utils.AMapLocationHelper;

public final class ChatClickListener implements View.OnClickListener {
    public final ChatActivity activity;

    public ChatClickListener(ChatActivity chatActivity, int action) {
        this.action = action;
        this.activity = chatActivity;
    }

    public final int action;

    @Override
    public final void onClick(View view) {
        ChatActivity chatActivity = this.activity;
        switch (action) {
            case 0:
                // Codes 0 and 1 differ only in which phone field is dialled.
                chatActivity.dialPhone(chatActivity.userPhone);
                return;
            case 1:
                chatActivity.dialPhone(chatActivity.riderPhone);
                return;
            case 2:
                chatActivity.finish();
                return;
            case 3:
                // Toggles the order card. If it is visible, it is hidden and its label
                // reset. Otherwise loadOrderDetail runs instead of showing the card here.
                if (chatActivity.orderCardLayout.getVisibility() == View.VISIBLE) {
                    chatActivity.orderCardLayout.setVisibility(View.GONE);
                    chatActivity.orderInfoView.setText("\u8ba2\u5355\u8be6\u60c5");
                    return;
                } else {
                    chatActivity.loadOrderDetail();
                    return;
                }
            // Shows the extend panel if it is hidden and hides it otherwise, while codes 6 and up
            // only ever close it before acting.
            case 4:
                if (chatActivity.extendLayout.getVisibility() == View.VISIBLE) {
                    chatActivity.extendLayout.setVisibility(View.GONE);
                    return;
                } else {
                    chatActivity.extendLayout.setVisibility(View.VISIBLE);
                    return;
                }
            case 5:
                // The text is checked before allowSend, so an empty field gets a toast even when
                // sending would be refused.
                String message = TextUtil.getText(chatActivity.inputField);
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(chatActivity, "Please enter message", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (chatActivity.allowSend()) {
                        // The message is added to the list and the field cleared before
                        // sendMessage is called with the same text and the type "text".
                        chatActivity.appendMessage(ChatMessageBean.createText(0, message, ChatActivity.formatCurrentTime()));
                        chatActivity.inputField.setText("");
                        chatActivity.sendMessage(message, "text");
                        return;
                    }
                    return;
                }
            // Hides the extend panel before opening the picker, as the location branch below also
            // does.
            case 6:
                chatActivity.extendLayout.setVisibility(View.GONE);
                chatActivity.openImagePicker();
                return;
            default:
                chatActivity.extendLayout.setVisibility(View.GONE);
                // Any code other than 0 to 6 lands here. Without fine location granted, fine and
                // coarse are both requested under code 2001 and no fix is started on this tap, so
                // the user has to tap again after granting.
                if (PermissionUtil.checkPermission(chatActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtil.requestPermission(chatActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2001);
                    Toast.makeText(chatActivity, "\u8bf7\u5148\u6388\u4e88\u5b9a\u4f4d\u6743\u9650", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(chatActivity, "\u6b63\u5728\u83b7\u53d6\u4f4d\u7f6e...", Toast.LENGTH_SHORT).show();
                    if (chatActivity.allowSend()) {
                        // The helper is built once and reused. Each tap starts a new client for
                        // one fix, reported to a new callback.
                        if (chatActivity.locationHelper == null) {
                            chatActivity.locationHelper = new AMapLocationHelper(chatActivity);
                        }
                        chatActivity.locationHelper.startLocation(new ChatCallback(chatActivity, 1));
                    }
                    return;
                }
                return;
        }
    }
}
