/*
 * Checks the three password fields of a change-password dialog when it is clicked and, if they
 * pass, sends the old and new password through the shared Retrofit API service. A success toasts
 * and closes the dialog. A failure toasts the returned message and leaves it open.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.tormedor.xinfenshopmerchant.net.NetCallback;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

public final class ChangePasswordClickListener implements android.view.View.OnClickListener {
    public final Context context;
    public final EditText oldPasswordInput;
    public final EditText newPasswordInput;
    public final EditText confirmPasswordInput;
    public final AlertDialog dialog;

    /**
     * Only stores the references. The text of each field is read on every click, not when the
     * listener is built.
     */
    public ChangePasswordClickListener(Context context, EditText oldPasswordInput, EditText newPasswordInput, EditText confirmPasswordInput, AlertDialog dialog) {
        this.context = context;
        this.oldPasswordInput = oldPasswordInput;
        this.newPasswordInput = newPasswordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.dialog = dialog;
    }

    /**
     * Checks run in this order. The first failure shows its toast and leaves the dialog open; the
     * dialog is dismissed only once the server has accepted the change.
     */
    @Override
    public final void onClick(android.view.View v) {
        // 获取输入框内容
        String oldPwd = TextUtil.readText(oldPasswordInput);
        String newPwd = TextUtil.readText(newPasswordInput);
        String confirmPwd = TextUtil.readText(confirmPasswordInput);

        // 校验逻辑
        if (TextUtils.isEmpty(oldPwd)) {
            android.widget.Toast.makeText(context, "请输入原密码", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            android.widget.Toast.makeText(context, "请输入新密码", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        // Length is counted in Java chars: 6 and 20 pass, while 5 or 21 fail. This check runs
        // before the match check, so a short password is reported even when the confirmation
        // differs.
        if (newPwd.length() < 6 || newPwd.length() > 20) {
            android.widget.Toast.makeText(context, "新密码长度为6-20位", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        // equals compares exactly, so case and spaces count. newPwd cannot be null here because
        // TextUtils.isEmpty has already rejected null.
        if (!newPwd.equals(confirmPwd)) {
            android.widget.Toast.makeText(context, "两次输入的新密码不一致", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }

        // The server checks the old password; a wrong one comes back as its message.
        RetrofitClient.getApiService().changePassword(oldPwd, newPwd).enqueue(new NetCallback<String>() {
            @Override
            public void onSuccess(String data) {
                android.widget.Toast.makeText(context, "密码修改成功", android.widget.Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onFail(String msg) {
                // A failure leaves the dialog open with its fields unchanged, so another click
                // sends the request again.
                android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }
}
