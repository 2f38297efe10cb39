/*
 * Opens the account security screen only when the intent carries a non-empty shopId; otherwise it
 * finishes at once. It then looks up the password, phone-binding and logout views and attaches a
 * click listener to each.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tormedor.xinfenshopmerchant.R;

import unnamed.IndexedClickListener;
import unnamed.NoOpClickListener;

public class AccountSafeActivity extends BaseActivity {

    public LinearLayout bindPhoneLayout; // 绑定手机号
    public LinearLayout modifyPwdLayout; // 修改密码
    public Button logoutButton; // 退出登录

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);

        // The return keeps the view lookups and listener setup from running on a finishing
        // activity; null and "" both count as missing.
        if (TextUtils.isEmpty(getIntent().getStringExtra("shopId"))) {
            finish(); return;
        }

        modifyPwdLayout = findViewById(R.id.ll_modify_pwd);
        bindPhoneLayout = findViewById(R.id.ll_bind_phone);
        logoutButton = findViewById(R.id.btn_logout);
        modifyPwdLayout.setOnClickListener(new IndexedClickListener(2, this));
        bindPhoneLayout.setOnClickListener(new NoOpClickListener());
        logoutButton.setOnClickListener(new IndexedClickListener(0, this));
    }
}
