/*
 * Sets up the Bluetooth receipt-printer settings for one shop, and without a shopId extra it shows
 * a toast and closes at once. It then gets the Bluetooth adapter, binds the save, connect,
 * disconnect and test-print views, and gives each one a PrintSettingClickListener with codes 0x00
 * to 0x03. The address field is filled from the printer address saved in the ShopSession
 * preferences under a key built from the shop id. On Android 12 and later, onCreate also asks for
 * the Bluetooth scan and connect permissions.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.R;

import unnamed.ActivityUiHelper;
import unnamed.PermissionUtil;
import unnamed.PrintSettingClickListener;
import unnamed.ShopSession;

public class PrintSettingActivity extends BaseActivity {

    public String shopId;
    public TextView saveView, connectStatusView;
    public EditText bluetoothAddrInput;
    public Button connectButton, disconnectButton, testPrintButton;
    public BluetoothAdapter bluetoothAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_setting);

        ActivityUiHelper.applyImmersive(this);
        ActivityUiHelper.adjustTitleBar(this, R.id.ll_title_bar);

        // 获取数据
        shopId = getIntent().getStringExtra("shopId");
        // The screen closes before any view is bound or any listener is attached, so no field
        // other than shopId is set on this path.
        if (TextUtils.isEmpty(shopId)) {
            Toast.makeText(this, "门店ID异常，页面关闭", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 初始化蓝牙
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // BluetoothManager.getAdapter returns null on a device without Bluetooth, so
        // bluetoothAdapter may be null for any code that uses it.
        bluetoothAdapter = bluetoothManager.getAdapter();

        saveView = findViewById(R.id.tv_save);
        bluetoothAddrInput = findViewById(R.id.et_bluetooth_addr);
        connectButton = findViewById(R.id.btn_connect_bt);
        testPrintButton = findViewById(R.id.btn_test_print);
        disconnectButton = findViewById(R.id.btn_disconnect_bt);
        connectStatusView = findViewById(R.id.tv_connect_status);

        // The listeners get this activity and a code each, and they reach the public fields above,
        // so those fields must be assigned before any click can happen.
        saveView.setOnClickListener(new PrintSettingClickListener(this, 0x00));
        connectButton .setOnClickListener(new PrintSettingClickListener(this, 0x01));
        disconnectButton .setOnClickListener(new PrintSettingClickListener(this, 0x02));
        testPrintButton.setOnClickListener(new PrintSettingClickListener(this, 0x03));

        // 读取已保存的打印机MAC

        ShopSession session = ShopSession.getInstance(this);
        // The key is per shop, so shop id "12" reads "printer_bt_addr_12"; with nothing saved, the
        // default "" leaves the field empty, and session.target must be a SharedPreferences or the
        // cast throws.
        String savedAddr = ((SharedPreferences) session.target).getString("printer_bt_addr_" + shopId, "");
        bluetoothAddrInput.setText(savedAddr);

        // 高版本蓝牙权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionUtil.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT
                    },
                    1002
            );
        }
    }
}
