package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Unread chat counts per order id. Created on first
 * use, it polls GET chat/unread every 5 s (DispatchRunnable tag 13) and hands each new map to the
 * visible order list's refreshCallback.
 */
public final class UnreadCountManager {
    private static UnreadCountManager instance;
    public final HashMap<String, Integer> counts = new HashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public DataCallback refreshCallback;

    public static synchronized UnreadCountManager getInstance() {
        if (instance == null) {
            instance = new UnreadCountManager();
            instance.handler.post(new DispatchRunnable(13, instance));
        }
        return instance;
    }
}
