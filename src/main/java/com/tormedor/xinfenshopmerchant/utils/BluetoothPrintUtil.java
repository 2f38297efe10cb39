/*
 * Keeps one static Bluetooth printer link: connectDeviceByMac opens an RFCOMM socket to a MAC
 * address using the Serial Port Profile UUID, printText writes GBK-encoded text to its stream, and
 * disconnect releases both. The socket, stream and flag are static, so every caller in the process
 * shares this one connection, which is separate from the one BluetoothPrintHelper holds.
 */
package com.tormedor.xinfenshopmerchant.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothPrintUtil {

    private static final UUID SPP_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static BluetoothSocket mSocket;
    private static OutputStream mOutStream;

    private static boolean isConnected = false;

    // 连接指定 MAC 地址
    public static boolean connectDeviceByMac(String mac) {

        // An open connection is closed before a new one is made.
        if (isConnected) {
            disconnect();
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return false;

        try {
            BluetoothDevice device = adapter.getRemoteDevice(mac);

            mSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            mSocket.connect();

            mOutStream = mSocket.getOutputStream();
            isConnected = true;
            return true;

        } catch (Exception e) {
            disconnect();
            return false;
        }
    }

    public static void disconnect() {

        // Cleared before closing, so the flag is false even if close throws.
        isConnected = false;

        try {
            if (mOutStream != null) {
                mOutStream.close();
            }
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        mOutStream = null;
        mSocket = null;
    }

    public static boolean isConnected() {
        return isConnected;
    }

    public static void printText(String text) {

        // Text is dropped silently when not connected; callers can check isConnected first.
        if (!isConnected || mOutStream == null) return;

        try {
            mOutStream.write(text.getBytes("GBK"));
            mOutStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write clears the flag, so later printText calls are skipped until a
            // connection is made again.
            isConnected = false;
        }
    }
}
