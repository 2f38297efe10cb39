/*
 * Gesture listener for the splash screen that moves on to the main screen after an upward fling.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tormedor.xinfenshopmerchant.activity.SplashActivity;

/**
 * 启动页滑动事件监听器
 */
public final class SplashFlingListener extends GestureDetector.SimpleOnGestureListener {
    public final SplashActivity activity;

    public SplashFlingListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float ox, float oy) {
        // 向上滑动>80px 并且 速度>100px/s → 跳转
        if (e1 == null || e2 == null) {
            return false;
        }
        // Moving the finger up lowers y, so e1.getY() - e2.getY() is the upward distance. The
        // velocity is compared by magnitude, so its sign does not matter. Example: y going from
        // 600 to 450 with oy -900 triggers the jump.
        if (e1.getY() - e2.getY() > 80 && Math.abs(oy) > 100) {
            SplashActivity.jumpToMain(activity);
            return true;
        }
        return false;
    }
}
