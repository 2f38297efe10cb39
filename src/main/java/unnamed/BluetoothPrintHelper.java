/*
 * Keeps one shared Bluetooth printing connection (an adapter, a socket, its output stream and a
 * connected flag) behind a lazily built instance. getInstance hands out that instance, and
 * disconnect closes the stream and the socket and resets the fields to their unconnected values.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public final class BluetoothPrintHelper {
    public static BluetoothPrintHelper instance;
    public BluetoothAdapter adapter;
    public boolean connected;
    public OutputStream outputStream;
    public BluetoothSocket socket;
    public static final UUID serialPortUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Synchronized on the class, so two threads making the first call together cannot both see
     * null and build separate instances.
     */
    public static synchronized BluetoothPrintHelper getInstance() {
        if (instance == null) {
            BluetoothPrintHelper helper = new BluetoothPrintHelper();
            helper.connected = false;
            instance = helper;
        }
        return instance;
    }

    /**
     * The stream closes before the socket. If the stream close throws, the socket is still
     * closed. connected is cleared in every case.
     */
    public final void disconnect() {
        try {
            if (this.outputStream != null) {
                this.outputStream.close();
                this.outputStream = null;
            }
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
        } catch (IOException e) {
            Log.e("BluetoothPrintHelper", "断开失败: " + e.getMessage());
            try {
                // Only the socket gets a second close attempt; the stream reference is dropped
                // without one.
                if (this.socket != null) this.socket.close();
            } catch (IOException ignored) {
            }
            this.outputStream = null;
            this.socket = null;
        }
        this.connected = false;
    }
}
