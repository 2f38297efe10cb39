/*
 * Handles every tap on the password-reset screen from one listener, with code choosing the branch:
 * send the SMS code, submit the new password, or close the screen. Both network branches validate
 * the inputs first and show a toast on the first failing check. They then disable their own button
 * before the request and re-enable it only when the request fails. Each request answers through a
 * NetCallback that works on the captured activity.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.ShopForgotPasswordActivity;
import com.tormedor.xinfenshopmerchant.net.NetCallback;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

/**
 * The password reset screen's taps: 0 back, 1 send the SMS code, 2 confirm the new password,
 * 3 back to login (the login screen is the one below).
 */
public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final ShopForgotPasswordActivity activity;
    public final int code;

    public ForgotPasswordClickListener(ShopForgotPasswordActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // The callbacks below capture this effectively final local and use it after onClick has
        // returned.
        ShopForgotPasswordActivity a = activity;
        // The phone is read on every tap, back taps included, so branches 1 and 2 check the same
        // value; the check only counts characters, so "1380013800" (10) is rejected.
        String phone = TextUtil.getText(a.phoneInput);
        switch (code) {
            case 1:
                if (phone.length() != 11) {
                    Toast.makeText(a, "请输入正确的11位手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled until the server answers; on success the countdown keeps it disabled.
                a.sendCodeView.setEnabled(false);
                RetrofitClient.getApiService().sendSms(phone, "reset").enqueue(new NetCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Toast.makeText(a, "验证码已发送", Toast.LENGTH_SHORT).show();
                        // The new timer is stored on the activity, replacing any earlier
                        // reference, and is started only after the server accepted the request.
                        a.countDownTimer = new CodeCountDownTimer(a);
                        a.countDownTimer.start();
                    }

                    @Override
                    public void onFail(String msg) {
                        // Re-enabled only on failure, so the merchant can request another code.
                        a.sendCodeView.setEnabled(true);
                        Toast.makeText(a, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            case 2:
                String smsCode = TextUtil.getText(a.codeInput);
                String pwd = TextUtil.getText(a.newPasswordInput);
                if (phone.length() != 11) {
                    Toast.makeText(a, "请输入正确的11位手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(a, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Six characters or more pass: "12345" is rejected, "123456" passes.
                if (pwd.length() < 6) {
                    Toast.makeText(a, "密码长度不能少于6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An exact string comparison, so a confirmation that differs only in case is
                // rejected.
                if (!pwd.equals(TextUtil.getText(a.confirmPasswordInput))) {
                    Toast.makeText(a, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stays disabled while the request is in flight, so a second tap cannot send a
                // duplicate reset.
                a.confirmView.setEnabled(false);
                RetrofitClient.getApiService().resetPassword(phone, smsCode, pwd).enqueue(new NetCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Toast.makeText(a, "密码已重置，请重新登录", Toast.LENGTH_SHORT).show();
                        // Closing this screen is the only navigation after a successful reset.
                        a.finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        a.confirmView.setEnabled(true);
                        Toast.makeText(a, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            // Codes 0 and 3 and any other value all simply close the screen.
            default:
                a.finish();
        }
    }
}
