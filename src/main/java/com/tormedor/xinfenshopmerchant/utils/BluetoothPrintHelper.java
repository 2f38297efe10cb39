/*
 * Sends order receipts and a test page to a paired Bluetooth printer over an RFCOMM socket,
 * through one lazily created shared instance. init fetches the default adapter and checks runtime
 * permission, getPairedDevices lists bonded devices, and connectDevice opens a socket to one
 * address and keeps its output stream. printOrder and printTest build text, encode it as GBK and
 * write it to that stream. The socket, stream and isConnected flag are shared state that
 * connectDevice and disconnect replace, and both print methods refuse to write unless a connection
 * is open. init must run first, because the other methods return null or false while the adapter
 * is unset.
 */
package com.tormedor.xinfenshopmerchant.utils;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.bean.OrderGoodsBean;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.UUID;

public class BluetoothPrintHelper {

    private static final String TAG = "BluetoothPrintHelper";
    private static BluetoothPrintHelper instance;

    /**
     * The well-known Serial Port Profile UUID, used to open the RFCOMM channel to the printer.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothSocket bluetoothSocket;
    private OutputStream outputStream;

    private boolean isConnected = false;
    /**
     * Address of the last successful connection; set by connectDevice and not cleared by
     * disconnect.
     */
    private String connectedDeviceAddress = "";

    private BluetoothPrintHelper() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized BluetoothPrintHelper getInstance() {
        if (instance == null) instance = new BluetoothPrintHelper();
        return instance;
    }

    /**
     * Returns false when there is no adapter, or on Android 12 and later when BLUETOOTH_CONNECT is
     * not granted. In that case it also requests CONNECT and SCAN with request code 1001, and init
     * has to be called again once the user answers.
     */
    public boolean init(Activity activity) {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, "设备不支持蓝牙");
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN},
                        1001);
                return false;
            }
        }

        // A disabled adapter is asked to turn on, but true is returned at once without waiting for
        // it to be on.
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
        return true;
    }

    /**
     * Returns null rather than an empty set when no adapter was found or permission is missing, so
     * callers must check for null.
     */
    public Set<BluetoothDevice> getPairedDevices(Activity activity) {
        if (bluetoothAdapter == null) return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) return null;
        }
        return bluetoothAdapter.getBondedDevices();
    }

    public boolean connectDevice(String address) {
        if (bluetoothAdapter == null || address == null || address.isEmpty()) return false;
        try {
            // Any earlier connection is closed first, so only one socket is held at a time.
            disconnect();
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            bluetoothSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // connect() blocks until the link is up or fails, so this method must run off the main
            // thread.
            bluetoothSocket.connect();
            outputStream = bluetoothSocket.getOutputStream();
            isConnected = true;
            connectedDeviceAddress = address;
            Log.d(TAG, "" + address);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "" + e.getMessage());
            disconnect(); // the failed socket is closed; isConnected is cleared
            return false;
        }
    }

    /**
     * Closes the stream, then the socket. If closing throws, the socket close is retried once and
     * both fields are nulled, so every path leaves them null and isConnected false.
     */
    public void disconnect() {
        try {
            if (outputStream != null) { outputStream.close(); outputStream = null; }
            if (bluetoothSocket != null) { bluetoothSocket.close(); bluetoothSocket = null; }
        } catch (IOException e) {
            Log.e(TAG, "" + e.getMessage());
            try {
                if (bluetoothSocket != null) bluetoothSocket.close();
            } catch (IOException ignored) {
            }
            outputStream = null;
            bluetoothSocket = null;
        }
        isConnected = false;
    }

    public boolean isConnected() { return isConnected; }

    /**
     * Returns false without writing when no connection is open. Otherwise the text holds the order
     * number and creation time, a line per goods item with name, count and price, then the total,
     * delivery fee, subsidy only when above zero, payable price, customer name, phone and address,
     * and the remark only when non-empty, followed by blank lines.
     */
    public boolean printOrder(MerchantOrderBean order) {
        if (!isConnected || outputStream == null) {
            Log.e(TAG, "");
            return false;
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(new String(new byte[]{}, StandardCharsets.US_ASCII));
            sb.append(new String(new byte[]{}, StandardCharsets.US_ASCII));
            sb.append("");
            sb.append(new String(new byte[]{}, StandardCharsets.US_ASCII));
            sb.append("");
            sb.append("");
            sb.append(new String(new byte[]{}, StandardCharsets.US_ASCII));
            sb.append("").append(order.getOrderNo()).append("\n");
            sb.append("").append(order.getCreateTime()).append("\n");
            sb.append("");
            sb.append("");
            sb.append("");
            // A null goods list prints no item lines instead of failing.
            if (order.getGoodsList() != null) {
                for (OrderGoodsBean goods : order.getGoodsList()) {
                    sb.append(goods.getGoodsName())
                      .append("").append(goods.getCount())
                      .append("").append(String.format("", goods.getPrice()))
                      .append("\n");
                }
            }
            sb.append("");
            sb.append("").append(String.format("", order.getTotalPrice())).append("\n");
            sb.append("").append(String.format("", order.getDeliveryFee())).append("\n");
            if (order.getSubsidy() > 0) {
                sb.append("").append(String.format("", order.getSubsidy())).append("\n");
            }
            sb.append(new String(new byte[]{}, StandardCharsets.US_ASCII));
            sb.append("").append(String.format("", order.getPayPrice())).append("\n");
            sb.append(new String(new byte[]{}, StandardCharsets.US_ASCII));
            sb.append("");
            sb.append("").append(order.getUserName()).append("\n");
            sb.append("").append(order.getUserPhone()).append("\n");
            sb.append("").append(order.getAddress()).append("\n");
            if (order.getRemark() != null && !order.getRemark().isEmpty()) {
                sb.append("").append(order.getRemark()).append("\n");
            }
            sb.append("");
            sb.append(new String(new byte[]{}, StandardCharsets.US_ASCII));
            sb.append("").append("\n\n\n");
            // The whole ticket is encoded as GBK, so Chinese characters go out as two-byte codes.
            // Any exception from encoding or writing, such as a dropped link, makes the method
            // return false without changing isConnected.
            outputStream.write(sb.toString().getBytes("GBK"));
            outputStream.flush();
            Log.d(TAG, "订单小票打印成功");
            return true;
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            return false;
        }
    }

    /**
     * Writes a fixed header and the current time as yyyy-MM-dd HH:mm:ss in the same GBK way as
     * printOrder, and also returns false when no connection is open.
     */
    public boolean printTest() {
        if (!isConnected || outputStream == null) return false;
        try {
            String testContent = "=== 测试打印 ===\n"
                    + "蓝牙打印测试成功\n"
                    + "时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                    + "\n\n\n";
            outputStream.write(testContent.getBytes("GBK"));
            outputStream.flush();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            return false;
        }
    }
}
