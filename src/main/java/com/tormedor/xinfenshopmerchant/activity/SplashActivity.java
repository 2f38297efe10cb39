/*
 * Shows the splash screen with an animated arrow and then leaves for MerchantMainActivity. A
 * main-thread Handler posts DispatchRunnable with code 20 to run after 5000 ms, while a second
 * handler starts DelayedTask with code 9 after 1000 ms. A skip click goes to SplashClickListener
 * and fling gestures go to SplashFlingListener through onTouchEvent. jumpToMain guards with the
 * jumped flag so that only its first call opens the main screen. onDestroy clears every callback
 * queued on the handler field.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.tormedor.xinfenshopmerchant.R;

import unnamed.DelayedTask;
import unnamed.DispatchRunnable;
import unnamed.SplashClickListener;
import unnamed.SplashFlingListener;

public class SplashActivity extends BaseActivity {

    // 定时跳转
    public boolean jumped = false;
    public Handler handler;
    /**
     * Kept in a field so that jumpToMain can remove this exact Runnable from the handler.
     */
    public DispatchRunnable autoJumpTask;
    // 手势跳转
    public GestureDetector gestureDetector;
    public TextView skipView;
    /**
     * The starting value of 5 matches the 5000 ms auto jump delay, counted in one-second steps.
     */
    public int countdownSeconds = 5;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        skipView = findViewById(R.id.tv_skip);

        // 视觉交互
        View arrowView = findViewById(R.id.iv_swipe_arrow);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.swipe_up_anim);
        arrowView.startAnimation(animation);

        skipView.setOnClickListener(new SplashClickListener(6, this));
        gestureDetector = new GestureDetector(this, new SplashFlingListener(this));

        // 自动跳转
        handler = new Handler(Looper.getMainLooper());
        autoJumpTask = new DispatchRunnable(20, this);
        // The jump is scheduled for 5 seconds after creation, and an earlier jump cancels it in
        // jumpToMain.
        handler.postDelayed(autoJumpTask, 5000);

        // 跳过倒计时
        Handler countdownHandler = new Handler(Looper.getMainLooper());
        // This handler is local, so the task gets it as an argument in order to reach it later.
        Runnable countdownRunnable = new DelayedTask(this, 9, countdownHandler);
        countdownHandler.postDelayed(countdownRunnable, 1000);

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every touch first, and when it consumes the event the default
        // handling is skipped.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public static void jumpToMain(SplashActivity activity) {
        if (activity.jumped) return;
        activity.jumped = true;
        if (activity.handler != null) {
            // Removing the pending auto jump keeps it from running after the activity has already
            // left.
            activity.handler.removeCallbacks(activity.autoJumpTask);
        }
        activity.startActivity(new Intent(activity, MerchantMainActivity.class));
        activity.finish();
        // The fade pair is set after startActivity and finish, so it applies to this exact switch
        // of screens.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 防内存泄漏
        if (handler != null) {
            // A null token removes every pending Runnable and message on this handler, not just
            // autoJumpTask.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
