/*
 * Checks the three ways SplashActivity leaves for the main screen: its five-second countdown on
 * the skip label, a tap on that label, or an upward fling. nextStarted gives the next started
 * intent or null, so each test asserts that the main screen opens exactly once and that nothing
 * opens after.
 */
package com.tormedor.xinfenshopmerchant;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tormedor.xinfenshopmerchant.activity.MerchantMainActivity;
import com.tormedor.xinfenshopmerchant.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J5: the splash counts down on its skip label and leaves for the main screen once. */
public class SplashTest extends AppTest {
    @Test
    public void countsDownFiveSecondsThenLeavesOnce() {
        Intent open = logIn(PHONE, PASSWORD);
        // Taken before launch, so the idle time below is measured from the moment the countdown
        // could start.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = launch(SplashActivity.class, open);
        TextView skip = splash.findViewById(R.id.tv_skip);
        // Runs the clock to 4.5 s after start; the label reads "跳过 1", and nothing may have opened
        // yet.
        ShadowLooper.idleMainLooper(start + 4500 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertEquals("跳过 1", skip.getText().toString());
        assertNull(nextStarted(splash));
        // One more second passes the 5 s mark, so the timer itself opens the main screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertMain(nextStarted(splash));
        assertTrue(splash.isFinishing());
        // A late tap after the timer left opens nothing more.
        click(splash, R.id.tv_skip);
        assertNull(nextStarted(splash));
    }

    @Test
    public void skipTapOrUpwardFlingLeavesAtOnceAndTheTimerNoMore() {
        SplashActivity tapped = launch(SplashActivity.class);
        click(tapped, R.id.tv_skip);
        assertMain(nextStarted(tapped));
        // Five more seconds after a tap start nothing, so the timer no longer fires once the
        // screen has left.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(nextStarted(tapped));

        SplashActivity flung = launch(SplashActivity.class);
        // Screen y grows downwards, so 100 to 400 is a downward fling and 400 to 100 an upward
        // one.
        fling(flung, 100, 400);
        assertNull("a downward fling stays", nextStarted(flung));
        fling(flung, 400, 100);
        assertMain(nextStarted(flung));
        // A second upward fling after leaving, plus the full timer span, must open nothing more.
        fling(flung, 400, 100);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(nextStarted(flung));
    }

    private static void assertMain(Intent next) {
        assertEquals(MerchantMainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A quick swipe on the screen's background from fromY to toY. */
    private static void fling(SplashActivity a, float fromY, float toY) {
        // All three events share down time t and are spaced 20 ms apart at x 150; 300 px in 40 ms
        // is the quick swipe the screen reacts to.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, fromY, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, (fromY + toY) / 2, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 150, toY, 0));
    }
}
