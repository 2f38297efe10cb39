/*
 * At process start, sets up ShopSession with the application, then NotificationHelper's shared
 * instance with an InitCallback, and registers an ActivityLifecycleTracker for activity lifecycle
 * events.
 */
package com.tormedor.xinfenshopmerchant;

import android.app.Application;

import unnamed.ActivityLifecycleTracker;
import unnamed.InitCallback;
import unnamed.NotificationHelper;
import unnamed.ShopSession;

/**
 * 商家端应用入口
 */
public class MerchantApplication extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();

        ShopSession.init(this);
        NotificationHelper.getInstance().init(this, new InitCallback(0));
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }
}
