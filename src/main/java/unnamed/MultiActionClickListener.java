/*
 * A single click listener that picks its action by kind and casts the three Object slots to the
 * types that action expects. Kind 0 opens a chat for an order, 1 opens a legal document, 2
 * forwards a copy-address request, 3 starts a QR image pick, and any other kind checks and submits
 * a withdrawal amount. The caller must pass the objects in the order each case casts them, or the
 * click throws ClassCastException. The fields are set once in the constructor and never change.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.activity.ChatActivity;
import com.tormedor.xinfenshopmerchant.activity.LegalDocActivity;
import com.tormedor.xinfenshopmerchant.activity.LegalDocsActivity;
import com.tormedor.xinfenshopmerchant.adapter.MerchantOrderAdapter.OnOrderActionListener;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.fragment.MineFragment;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object second;
    public final Object first;
    public final Object third;

    public MultiActionClickListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ApiCallback bannerHolder = (ApiCallback) first;
                String targetId = (String) second;
                Activity activity = (Activity) third;
                // TextUtils.isEmpty is true for both null and "", so either shows a toast and
                // opens nothing.
                if (TextUtils.isEmpty(targetId)) {
                    Toast.makeText(activity, "订单信息缺失", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("order_id", targetId);
                intent.putExtra("chat_type", 0);
                intent.putExtra("target_name", TextUtils.isEmpty("新消息") ? "用户" : "新消息");
                // With SINGLE_TOP, a ChatActivity already on top receives the intent instead of a
                // new copy being started.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                // The banner is dismissed only after the chat activity has been started.
                bannerHolder.dismissBanner();
                return;
            case 1:
                LegalDocsActivity context = (LegalDocsActivity) first;
                String doc = (String) second;
                String title = (String) third;
                Intent intent2 = new Intent(context, LegalDocActivity.class);
                intent2.putExtra("doc", doc);
                intent2.putExtra("title", title);
                context.startActivity(intent2);
                return;
            case 2:
                MerchantOrderAdapter adapter = (MerchantOrderAdapter) first;
                MerchantOrderBean order = (MerchantOrderBean) second;
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) third;
                // With no listener set, the click does nothing.
                OnOrderActionListener listener = adapter.actionListener;
                if (listener != null) {
                    // getPosition reports the row's position at click time, not when it was bound.
                    listener.onCopyAddress(order, holder.getPosition());
                    return;
                }
                return;
            case 3:
                MineFragment mineFragment = (MineFragment) first;
                ImageView imageView = (ImageView) second;
                TextView tvStatus = (TextView) third;
                // The picker is created on first use and kept on the fragment, so later clicks
                // reuse it.
                if (mineFragment.avatarUploader == null) {
                    mineFragment.avatarUploader = new ImagePickerController(mineFragment.getActivity());
                }
                ImagePickerController imagePickerController = mineFragment.avatarUploader;
                // uploadType and callback are set before pick(), so this pick uses the QR type and
                // reports to these two views.
                imagePickerController.uploadType = "wxqr";
                imagePickerController.callback = new QrLoadCallback(mineFragment, imageView, tvStatus);
                imagePickerController.pick();
                return;
            default:
                MineFragment fragment = (MineFragment) first;
                EditText edit = (EditText) second;
                AlertDialog dialog = (AlertDialog) third;
                // The checks run in order: empty, not a number, not above zero, above the balance.
                // Each failure shows a toast and returns without touching the dialog.
                String amountStr = TextUtil.textOf(edit);
                if (TextUtils.isEmpty(amountStr)) {
                    Toast.makeText(fragment.context, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                double amount;
                try {
                    // parseDouble trims surrounding whitespace and accepts exponent forms, so "
                    // 100 " and "1e2" both parse to 100.0.
                    amount = Double.parseDouble(amountStr);
                } catch (NumberFormatException e) {
                    Toast.makeText(fragment.context, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Zero and negatives stop here; entering 0 or -5 shows the must-be-positive toast.
                if (amount <= 0.0d) {
                    Toast.makeText(fragment.context, "提现金额必须大于0", Toast.LENGTH_SHORT).show();
                    return;
                } else if (amount > fragment.withdrawableBalance) {
                    Toast.makeText(fragment.context, "提现金额不能超过可提现余额", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    try {
                        // enqueue returns at once; WithdrawCallback gets the amount and the dialog
                        // to handle the reply.
                        RetrofitClient.getApiService().applyWithdraw(amount).enqueue(new WithdrawCallback(fragment, amount, dialog));
                        return;
                    } catch (Exception e) {
                        // Nothing was sent: the balance and the dialog stay as they are.
                        Toast.makeText(fragment.context, "提现失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
        }
    }
}
