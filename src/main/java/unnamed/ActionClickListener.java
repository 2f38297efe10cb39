/*
 * Sends a click on a list row to one of three handlers, chosen by an action code fixed at
 * construction. Codes 0 and 1 cast the owner to MerchantOrderAdapter and the data to
 * MerchantOrderBean, then call the adapter's order action listener. Any other code casts them to
 * MultiTypeAdapter and MessageBean instead. The message path marks the item read and redraws its
 * row, asks the server to mark it read, then opens the after-sale screen or shows a toast.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.activity.AfterSaleDetailActivity;
import com.tormedor.xinfenshopmerchant.activity.MessageCenterActivity;
import com.tormedor.xinfenshopmerchant.adapter.MerchantOrderAdapter.OnOrderActionListener;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.bean.MessageBean;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.io.Serializable;

/**
 * 列表项点击监听器 - 处理订单详情、订单操作和消息项的点击事件
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Must be created together with an adapter and data of the types its branch casts to; a
     * mismatch throws ClassCastException only when the row is clicked.
     */
    public final int actionType;
    public final RecyclerView.Adapter owner;
    public final Serializable data;
    public final int position;

    public ActionClickListener(RecyclerView.Adapter target, Serializable data, int pos, int actionType) {
        this.actionType = actionType;
        this.owner = target;
        this.data = data;
        // Adapter position captured when the listener was built; it is passed unchanged to the
        // callbacks and to notifyItemChanged.
        this.position = pos;
    }

    @Override
    public final void onClick(View clickedView) {
        switch (actionType) {
            case 0:
                // 查看详情
                handleDetailButtonClick((MerchantOrderAdapter) this.owner,
                        (MerchantOrderBean) this.data, this.position);
                break;
            case 1:
                // 按订单状态分发操作
                handleStatusBadgeClick((MerchantOrderAdapter) this.owner,
                        (MerchantOrderBean) this.data, this.position);
                break;
            default:
                // 消息列表项点击
                handleMessageItemClick((MultiTypeAdapter) this.owner,
                        (MessageBean) this.data, this.position);
                break;
        }
    }

    private static void handleDetailButtonClick(MerchantOrderAdapter adapter,
                                                   MerchantOrderBean order, int adapterPosition) {
        // With no listener registered on the adapter, the click does nothing.
        OnOrderActionListener listener = adapter.actionListener;
        if (listener != null) {
            listener.onOrderClick(order, adapterPosition);
        }
    }

    private static void handleStatusBadgeClick(MerchantOrderAdapter adapter,
                                                     MerchantOrderBean order, int adapterPosition) {
        if (adapter.actionListener == null) {
            return;
        }

        int statusType = order.getStatusType();
        // Status type 1 finishes picking; every other status confirms the meal, as the ready
        // button does.
        if (statusType == 1) {
            adapter.actionListener.onPick(order, adapterPosition);
        } else {
            adapter.actionListener.onReady(order, adapterPosition);
        }
    }

    private static void handleMessageItemClick(MultiTypeAdapter adapter,
                                               MessageBean message, int adapterPosition) {
        // The read flag is set and the row redrawn before the listener check, so the item shows as
        // read even when no callback holder is attached.
        message.setRead(true);
        adapter.notifyItemChanged(adapterPosition);

        // The adapter's extra slot must hold a MultiCallbackAdapter whose target is the
        // MessageCenterActivity. That activity supplies the context for the request callback, the
        // intent and the toast.
        MultiCallbackAdapter listener = (MultiCallbackAdapter) adapter.extra;
        if (listener == null) {
            return;
        }

        MessageCenterActivity activity = (MessageCenterActivity) listener.target;
        // The request is queued asynchronously with enqueue, so the navigation below runs without
        // waiting for the server's reply.
        RetrofitClient.getApiService().markMessageRead(message.getMessageId()).enqueue(new MessageCenterClickListener(activity, 0));

        // 检查是否为售后消息
        if (message.getType() == 2) {
            // The after-sale id, the order id and the message itself travel as extras to the
            // detail screen.
            Intent intent = new Intent(activity, AfterSaleDetailActivity.class);
            intent.putExtra("after_sale_id", message.getAfterSaleId());
            intent.putExtra("order_id", message.getOrderId());
            intent.putExtra("message", message);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "查看消息详情：" + message.getTitle(), Toast.LENGTH_SHORT).show();
        }
    }
}
