/*
 * Lets the merchant pick the source platform of an outside order and fill in receiver, goods and
 * remark fields before submitting. Every click goes to ExternalOrderClickListener, told apart by a
 * selector from 0 to 6: back, five platform buttons, then submit. The choice lives in the single
 * selectedPlatform string, so at most one platform button is highlighted. selectPlatform stores
 * the choice and then redraws all five buttons through refreshPlatformButtons.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tormedor.xinfenshopmerchant.R;

import unnamed.ExternalOrderClickListener;

/**
 * 外部平台订单录入
 * 用于商家在非本平台的外卖渠道（美团/饿了么/抖音等）收到订单后，
 * 手动录入到本系统中。
 */
public class ExternalOrderActivity extends BaseActivity {

    public Button meituanButton;
    public Button elemeButton;
    public Button jdButton;
    public Button douyinButton;
    public Button otherButton;
    public EditText customPlatformInput;
    public EditText receiverNameInput;
    public EditText receiverPhoneInput;
    public EditText receiverAddressInput;
    public EditText goodsNameInput;
    public EditText remarkInput;
    public Button submitButton;

    /**
     * Starts empty, so no button is highlighted until a platform is chosen; the other button is
     * matched by the sentinel "__custom__", not by a display name.
     */
    public String selectedPlatform = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_order);

        // 返回
        TextView backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new ExternalOrderClickListener(this, 0));

        // 绑定控件
        meituanButton = findViewById(R.id.btn_platform_meituan);
        elemeButton = findViewById(R.id.btn_platform_eleme);
        jdButton = findViewById(R.id.btn_platform_jd);
        douyinButton = findViewById(R.id.btn_platform_douyin);
        otherButton = findViewById(R.id.btn_platform_other);
        customPlatformInput = findViewById(R.id.et_platform_custom);
        receiverNameInput = findViewById(R.id.et_receiver_name);
        receiverPhoneInput = findViewById(R.id.et_receiver_phone);
        receiverAddressInput = findViewById(R.id.et_receiver_address);
        goodsNameInput = findViewById(R.id.et_goods_name);
        remarkInput = findViewById(R.id.et_remark);
        submitButton = findViewById(R.id.btn_submit);

        // 平台选择监听
        meituanButton.setOnClickListener(new ExternalOrderClickListener(this, 1));
        elemeButton.setOnClickListener(new ExternalOrderClickListener(this, 2));
        jdButton.setOnClickListener(new ExternalOrderClickListener(this, 3));
        douyinButton.setOnClickListener(new ExternalOrderClickListener(this, 4));
        otherButton.setOnClickListener(new ExternalOrderClickListener(this, 5));

        // 提交监听
        submitButton.setOnClickListener(new ExternalOrderClickListener(this, 6));
    }

    /**
     * Hides the custom platform input on every call, including when the sentinel is passed, so it
     * is hidden after this call returns.
     */
    public final void selectPlatform(String platform) {
        selectedPlatform = platform;
        customPlatformInput.setVisibility(View.GONE);
        refreshPlatformButtons();
    }

    public final void updatePlatformButton(Button btn, String platformName) {
        // An exact, case-sensitive string match decides the highlight; equals is called on
        // platformName, so a null selectedPlatform simply counts as not selected.
        boolean isSelected = platformName.equals(selectedPlatform);
        // Colors are opaque ARGB values: the selected button gets the highlight background with
        // white text, every other one the light background with dark grey text.
        btn.setBackgroundColor(isSelected ? 0xFFE63935 : 0xFFF0F1F3);
        btn.setTextColor(isSelected ? Color.WHITE : 0xFF333333);
    }

    public final void refreshPlatformButtons() {
        // These labels must match, character for character, the strings passed to selectPlatform,
        // or the chosen button is not highlighted.
        updatePlatformButton(meituanButton, "美团");
        updatePlatformButton(elemeButton, "饿了么");
        updatePlatformButton(jdButton, "京东");
        updatePlatformButton(douyinButton, "抖音");
        // A custom name stored directly in selectedPlatform instead of the sentinel highlights
        // none of the five buttons.
        boolean isOther = "__custom__".equals(selectedPlatform);
        otherButton.setBackgroundColor(isOther ? 0xFFE63935 : 0xFFF0F1F3);
        otherButton.setTextColor(isOther ? Color.WHITE : 0xFF333333);
    }
}
