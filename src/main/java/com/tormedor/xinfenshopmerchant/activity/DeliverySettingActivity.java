/*
 * Shows the delivery settings of one shop: the minimum order price, base delivery fee and delivery
 * radius. The screen needs a shopId intent extra and closes at once without one. Each field is
 * filled from SharedPreferences held by ShopSession, under keys that end with the shop id, and the
 * save button is handled by SaveClickListener with selector 4.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.R;

import unnamed.SaveClickListener;
import unnamed.ShopSession;

/**
 * 配送设置页面
 * 支持配置起送价、配送费、配送范围
 */
public class DeliverySettingActivity extends BaseActivity {

    public EditText etStartPrice;
    public EditText etDeliveryFee;
    public EditText etDeliveryRadius;
    public String shopId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_setting);

        shopId = getIntent().getStringExtra("shopId");
        if (TextUtils.isEmpty(shopId)) {
            Toast.makeText(this, "门店ID异常，页面关闭", Toast.LENGTH_SHORT).show();
            finish();
            // finish() does not end onCreate, so the return is needed to keep the missing id out
            // of the preference keys below.
            return;
        }

        // 初始化控件
        etStartPrice = findViewById(R.id.et_start_price);
        etDeliveryFee = findViewById(R.id.et_delivery_fee);
        etDeliveryRadius = findViewById(R.id.et_delivery_radius);
        Button btnSave = findViewById(R.id.btn_save_delivery);
        btnSave.setOnClickListener(new SaveClickListener(4, this));

        // 加载已保存配置
        SharedPreferences prefs = (SharedPreferences) ShopSession.getInstance(this).target;
        // Keys carry the shop id, so each shop keeps its own values. A shop with nothing saved
        // shows the defaults 15, 3 and 3, kept as strings.
        String startPrice = prefs.getString("delivery_start_price_" + shopId, "15");
        String deliveryFee = prefs.getString("delivery_base_fee_" + shopId, "3");
        String deliveryRadius = prefs.getString("delivery_radius_" + shopId, "3");

        etStartPrice.setText(startPrice);
        etDeliveryFee.setText(deliveryFee);
        etDeliveryRadius.setText(deliveryRadius);
    }
}
