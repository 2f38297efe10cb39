package unnamed;

import android.os.Handler;

import com.tormedor.xinfenshopmerchant.activity.SplashActivity;

/**
 * Kind 9 (the only one): the splash skip countdown. Each run takes one second off, shows it on the
 * skip label and posts itself again a second later, until the count reaches 0 or the splash has
 * already left (the jump itself is the splash's own 5000 ms task).
 */
public final class DelayedTask implements Runnable {
    public final SplashActivity activity;
    public final Handler handler;

    public DelayedTask(SplashActivity activity, int kind, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (activity.jumped || activity.countdownSeconds <= 0) {
            return;
        }
        activity.countdownSeconds--;
        activity.skipView.setText("跳过 " + activity.countdownSeconds);
        if (activity.countdownSeconds > 0) {
            handler.postDelayed(this, 1000);
        }
    }
}
