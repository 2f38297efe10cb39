package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions through ContextCompat / ActivityCompat (one behaviour under the names the
 * callers use), and the order status-tab filter.
 */
public final class PermissionUtil {

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int check(Context context, String permission) {
        return checkPermission(context, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }

    public static void request(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Whether an order of this status type is listed under status tab `tab` (0 待接单, 1 待出餐,
     * 2 待骑手接单, 3 配送中, 4 已完成, 5 已取消, 6 售后退款, 7 异常订单); the tab badge counts
     * use the same mapping.
     */
    public static boolean matches(int statusType, int tab) {
        switch (statusType) {
            case 1:
            case 2:
                return tab == 1;
            case 8:
            case 9:
            case 10:
                return tab == 2;
            case 7:
                return tab == 6;
            case 6:
                return tab == 7;
            default:
                return statusType == tab;
        }
    }
}
