/*
 * Builds a password-reset form with four inputs, a phone number, a code, a new password and its
 * confirmation, plus four clickable views. Each clickable view gets a ForgotPasswordClickListener
 * carrying this activity and a code from 0x00 to 0x03. countDownTimer is not set in this class,
 * and onDestroy cancels it when it has been set.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormedor.xinfenshopmerchant.R;

import unnamed.CodeCountDownTimer;
import unnamed.ForgotPasswordClickListener;

public class ShopForgotPasswordActivity extends AppCompatActivity {

    public EditText phoneInput, codeInput, newPasswordInput, confirmPasswordInput;
    public TextView sendCodeView, confirmView, backLoginView;
    public ImageView backView;
    /**
     * Stays null until something outside onCreate assigns it, which is why onDestroy checks for
     * null first.
     */
    public CodeCountDownTimer countDownTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_forgot_password);

        backView = findViewById(R.id.iv_back);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        newPasswordInput = findViewById(R.id.et_new_password);
        confirmPasswordInput = findViewById(R.id.et_confirm_password);
        sendCodeView = findViewById(R.id.tv_send_code);
        confirmView = findViewById(R.id.btn_confirm);
        backLoginView = findViewById(R.id.tv_back_login);

        backView.setOnClickListener(new ForgotPasswordClickListener(this, 0x00));
        sendCodeView.setOnClickListener(new ForgotPasswordClickListener(this, 0x01));
        confirmView.setOnClickListener(new ForgotPasswordClickListener(this, 0x02));
        backLoginView.setOnClickListener(new ForgotPasswordClickListener(this, 0x03));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from ticking and touching this screen's views after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
