package unnamed;

import android.os.CountDownTimer;

import com.tormedor.xinfenshopmerchant.activity.ShopForgotPasswordActivity;

/**
 * The 60 s wait after an SMS code is sent: the send button is disabled and shows the seconds left,
 * then is enabled again to send another code.
 */
public final class CodeCountDownTimer extends CountDownTimer {
    public final ShopForgotPasswordActivity activity;

    public CodeCountDownTimer(ShopForgotPasswordActivity activity) {
        super(60000, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.sendCodeView.setEnabled(false);
        activity.sendCodeView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        activity.sendCodeView.setEnabled(true);
        activity.sendCodeView.setText("重新获取验证码");
    }
}
