package unnamed;

import android.view.View;

import com.tormedor.xinfenshopmerchant.activity.SplashActivity;

/**
 * Kind 6 (the only one): the splash skip label leaves for the main screen at once.
 */
public final class SplashClickListener implements View.OnClickListener {
    public final SplashActivity activity;

    public SplashClickListener(int kind, SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SplashActivity.jumpToMain(activity);
    }
}
