package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.PrintSettingActivity;
import com.tormedor.xinfenshopmerchant.utils.BluetoothPrintHelper;

/**
 * Printer settings: 0 save the address for this shop, 1 connect to it, 2 disconnect, 3 test print.
 */
public final class PrintSettingClickListener implements View.OnClickListener {
    public final PrintSettingActivity activity;
    public final int kind;

    public PrintSettingClickListener(PrintSettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        PrintSettingActivity a = activity;
        BluetoothPrintHelper printer = BluetoothPrintHelper.getInstance();
        if (kind == 2) {
            printer.disconnect();
            a.connectStatusView.setText("未连接");
            Toast.makeText(a, "已断开打印机", Toast.LENGTH_SHORT).show();
            return;
        }
        if (kind == 3) {
            if (!printer.isConnected()) {
                Toast.makeText(a, "请先连接打印机", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(a, printer.printTest() ? "测试页已发送" : "打印失败", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String address = TextUtil.textOf(a.bluetoothAddrInput).toUpperCase();
        // getRemoteDevice throws on a malformed address, so it is checked first.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            Toast.makeText(a, "请输入正确的蓝牙地址，如 00:11:22:33:44:55", Toast.LENGTH_SHORT).show();
            return;
        }
        if (kind == 0) {
            ((SharedPreferences) ShopSession.getInstance(a).target).edit().putString("printer_bt_addr_" + a.shopId, address).apply();
            Toast.makeText(a, "已保存", Toast.LENGTH_SHORT).show();
            return;
        }
        // init asks for the Bluetooth permissions when they are missing and then returns false.
        if (a.bluetoothAdapter == null || !printer.init(a)) {
            a.connectStatusView.setText(a.bluetoothAdapter == null ? "蓝牙不可用" : "请授予蓝牙权限后重试");
            return;
        }
        // connectDevice blocks until it connects or fails, so it runs off the UI thread.
        new Thread(() -> {
            boolean connected = printer.connectDevice(address);
            a.runOnUiThread(() -> {
                a.connectStatusView.setText(connected ? "已连接：" + address : "连接失败，请重试");
                Toast.makeText(a, connected ? "打印机连接成功" : "打印机连接失败", Toast.LENGTH_SHORT).show();
            });
        }).start();
    }
}
