/*
 * Runs the merchant sign-in screen. When a merchant token is already stored, it goes straight to
 * SplashActivity and closes itself; otherwise it binds the form and handles every click in one
 * onClick. onClick checks the account, the password and a minimum password length of six, then
 * disables the login button and sends the login request with ResponseCallback code 3. The
 * forgot-password and register links open those screens on top of this one.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import unnamed.ResponseCallback;
import unnamed.ShopSession;
import unnamed.TextUtil;

public class ShopLoginActivity extends BaseActivity implements View.OnClickListener {

    public EditText accountInput, passwordInput;
    public Button loginButton;
    public TextView forgotPasswordView, registerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载视图
        setContentView(R.layout.activity_shop_login);

        // 登陆状态
        String token = ShopSession.getMerchantToken();
        // A null token and an empty token both count as signed out.
        if (token != null && !token.isEmpty()) {
            // 直接登陆, 过渡页面
            startActivity(new Intent(this, SplashActivity.class));
            // Finishing removes the login screen from the back stack, so Back from the next screen
            // does not return here.
            finish();
            return;
        }

        // 绑定控件
        accountInput = findViewById(R.id.et_account);
        passwordInput = findViewById(R.id.et_password);
        loginButton = findViewById(R.id.btn_login);
        forgotPasswordView = findViewById(R.id.tv_forget_password);
        registerView = findViewById(R.id.tv_register);

        // 设置点击监听
        loginButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        registerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This activity is the listener for all three views, so the view id decides which branch
        // runs.
        int id = view.getId();

        if (id == R.id.btn_login) {

            String account = TextUtil.getText(accountInput);
            String pwd = TextUtil.getText(passwordInput);

            // The checks run in order and the first failure shows its toast and stops, so an empty
            // account is reported even when the password is also empty.
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(this, "请输入商家账号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The length counts characters, so "12345" is rejected and "123456" passes.
            if (pwd.length() < 6) {
                Toast.makeText(this, "密码长度不能少于6位", Toast.LENGTH_SHORT).show();
                return;
            }

            // 登录请求
            loginButton.setEnabled(false);
            Toast.makeText(this, "登录中...", Toast.LENGTH_SHORT).show();

            // The callback gets code 3 and this activity, so it can act on this screen when the
            // reply arrives.
            RetrofitClient.getApiService()
                    .login(account, pwd)
                    .enqueue(new ResponseCallback(3, this));

        } else if (id == R.id.tv_forget_password) {
            // 忘记密码
            startActivity(new Intent(this, ShopForgotPasswordActivity.class));
        } else if (id == R.id.tv_register) {
            Toast.makeText(this, "点击注册，正在跳转...", Toast.LENGTH_SHORT).show();

            // 注册页面
            startActivity(new Intent(this, ShopRegisterActivity.class));
        }
    }
}
