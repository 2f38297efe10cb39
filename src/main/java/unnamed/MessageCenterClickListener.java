package unnamed;

import android.view.View;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.MessageCenterActivity;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.MessageBean;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One listener class serves several buttons. Action 0 closes the screen, 1 marks all read, 2 and 3
 * select tabs 0 and 1, and any other value selects tab 2. As the callback of a read request only
 * action 1 (all read) acts on the reply; every action reports a failed request.
 */
public final class MessageCenterClickListener implements View.OnClickListener, Callback<ApiResponse<String>> {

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
                RetrofitClient.getApiService().markAllRead().enqueue(this);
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

    @Override
    public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
        ApiResponse<String> body = response.body();
        if (body == null || !body.isSuccess()) {
            Toast.makeText(activity, body == null || body.getMsg() == null ? "操作失败" : body.getMsg(), Toast.LENGTH_SHORT).show();
        } else if (action == 1) {
            // Every message is marked read locally, then the adapter refreshes before the
            // confirmation toast. Items are cast to MessageBean, so the list must hold only
            // those.
            for (Object msg : activity.messages) {
                ((MessageBean) msg).setRead(true);
            }
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(activity, "已全部标记为已读", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
        Toast.makeText(activity, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
