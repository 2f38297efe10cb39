/*
 * Keeps ActivityUiHelper.activities in step with the activity lifecycle. Of the seven callbacks,
 * only destruction acts, by removing that activity; the other six are empty.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by MerchantApplication: forgets each destroyed activity in ActivityUiHelper.activities,
 * so the list holds only open screens.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityDestroyed(Activity activity) {
        // An activity that never registered is not in the list, so removing it leaves the list
        // unchanged.
        ActivityUiHelper.activities.remove(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
