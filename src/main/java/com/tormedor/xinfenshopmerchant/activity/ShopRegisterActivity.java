/*
 * Runs shop registration. onClick checks that the shop name is not empty, that the phone has
 * exactly 11 characters, that the password has at least 6 and that the confirmation matches,
 * showing a toast at the first failure. When all checks pass it disables the register button and
 * sends the phone, password and name with ResponseCallback code 4. Back closes the screen, and the
 * have-account link opens login and closes this screen.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import unnamed.ResponseCallback;
import unnamed.TextUtil;

public class ShopRegisterActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backView;
    public EditText shopNameInput, phoneInput, passwordInput, confirmPasswordInput;
    public Button registerButton;
    public TextView haveAccountView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_register);

        backView = findViewById(R.id.iv_back);
        shopNameInput = findViewById(R.id.et_shop_name);
        phoneInput = findViewById(R.id.et_phone);
        passwordInput = findViewById(R.id.et_password);
        confirmPasswordInput = findViewById(R.id.et_confirm_password);
        registerButton = findViewById(R.id.btn_register);
        haveAccountView = findViewById(R.id.tv_have_account);

        backView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        haveAccountView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // This activity listens to all three views, so the view id selects the action.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_register) {
            String name = TextUtil.getText(shopNameInput);
            String phone = TextUtil.getText(phoneInput);
            String pwd = TextUtil.getText(passwordInput);
            String confirmPwd = TextUtil.getText(confirmPasswordInput);

            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请输入店铺名称", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the length is checked, so "1381234567" with 10 characters fails while any 11
            // characters pass, digits or not.
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                Toast.makeText(this, "请输入正确的11位手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                Toast.makeText(this, "密码长度不能少于6位", Toast.LENGTH_SHORT).show();
                return;
            }
            // By this point pwd is non-empty, so an empty confirmation always fails here.
            if (!pwd.equals(confirmPwd)) {
                Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                return;
            }

            // Disabling the button guards against double submission, and this class never enables
            // it again.
            registerButton.setEnabled(false);
            Toast.makeText(ShopRegisterActivity.this, "注册中...", Toast.LENGTH_SHORT).show();

            // The arguments go in the order phone, password, name, which differs from the order of
            // the fields on the form.
            RetrofitClient.getApiService()
                    .register(phone, pwd, name)
                    .enqueue(new ResponseCallback(4, this));

        } else if (id == R.id.tv_have_account) {
            // Finishing keeps registration off the back stack once the user moves to login.
            startActivity(new Intent(this, ShopLoginActivity.class));
            finish();
        }
    }
}
