package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.OrderDetailActivity;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

/**
 * Submit button of dialog_refund_refuse on the order detail: rejects the user's cancel request
 * with the typed reason (POST orders/{id}/cancel/reject). An empty reason only asks for one. The
 * kind only names the caller.
 */
public final class RefuseSubmitListener implements View.OnClickListener {
    public final OrderDetailActivity activity;
    public final EditText reasonInput;
    public final AlertDialog dialog;

    public RefuseSubmitListener(OrderDetailActivity activity, EditText reasonInput, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.reasonInput = reasonInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String reason = TextUtil.getText(reasonInput);
        if (reason.isEmpty()) {
            Toast.makeText(activity, "请输入拒绝原因", Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        activity.refundAgreeButton.setEnabled(false);
        activity.refundRejectButton.setEnabled(false);
        RetrofitClient.getApiService().rejectCancel(activity.getOrderId(), reason).enqueue(new OrderDetailActionCallback(activity, 2));
    }
}
