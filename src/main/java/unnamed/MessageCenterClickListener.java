package unnamed;

import android.view.View;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.MessageCenterActivity;
import com.tormedor.xinfenshopmerchant.bean.MessageBean;

import java.util.ArrayList;

/**
 * One listener class serves several buttons. Action 0 closes the screen, 1 marks all read, 2 and 3
 * select tabs 0 and 1, and any other value selects tab 2.
 */
public final class MessageCenterClickListener implements View.OnClickListener {

    public final int action;
    public final MessageCenterActivity activity;

    public MessageCenterClickListener(MessageCenterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action){
            case 0:
                activity.finish();
            break;
            case 1:
                // Every message is marked read locally, then the adapter refreshes before the
                // confirmation toast. Items are cast to MessageBean, so the list must hold only
                // those.
                for (Object msg : (ArrayList<?>) activity.adapter.items) {
                    ((MessageBean) msg).setRead(true);
                }
                activity.adapter.refresh();
                Toast.makeText(activity, "已全部标记为已读", Toast.LENGTH_SHORT).show();
            break;
            case 2:
                activity.selectTab(0);
            break;
            case 3:
                activity.selectTab(1);
            break;
            default:
                activity.selectTab(2);
            break;
        }
    }
}
