/*
 * Gives the app tests their shared setup and helpers. Before each test a new ShopBackendServer is
 * started and its base URL is put in the merchant.server system property. After each test the
 * server is stopped, the property is cleared and the static fields of a fixed list of app classes
 * are reset. The static helpers run the main looper themselves, and most of them lean on waitFor's
 * polling loop. logIn combines launch, type and a click on the login button, and returns the
 * intent of the splash screen that login opens so the caller can launch it.
 */
package com.tormedor.xinfenshopmerchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.tormedor.xinfenshopmerchant.activity.ShopLoginActivity;
import com.tormedor.xinfenshopmerchant.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ShopBackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app tests: the app runs under Robolectric against a fresh stand-in server, reached
 * through the one host setting; the app's singletons are cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Default credentials the subclasses pass to logIn.
     */
    public static final String PHONE = "13800000000", PASSWORD = "123456";
    protected ShopBackendServer server;

    @Before
    public void startServer() {
        // The address is read back through baseUrl rather than fixed, and a new server is started
        // for every test.
        server = ShopBackendServer.start(0);
        System.setProperty("merchant.server", server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        // The property is cleared after stopping, so a later read cannot return the stopped
        // server's address.
        server.stop();
        System.clearProperty("merchant.server");
        // Static fields survive from one test to the next in the same JVM, so each listed class
        // has them reset; a class that cannot be loaded makes Class.forName throw and fails the
        // teardown.
        for (String name : new String[]{"com.tormedor.xinfenshopmerchant.net.RetrofitClient",
                "com.tormedor.xinfenshopmerchant.net.ChatApiClient", "com.tormedor.xinfenshopmerchant.utils.SPUtil",
                "com.tormedor.xinfenshopmerchant.utils.MerchantUserManager",
                "com.tormedor.xinfenshopmerchant.utils.BluetoothPrintUtil",
                "com.tormedor.xinfenshopmerchant.utils.BluetoothPrintHelper", "unnamed.BluetoothPrintHelper",
                "unnamed.UnreadCountManager", "unnamed.NotificationHelper", "unnamed.ShopSession",
                "unnamed.OrderCache", "unnamed.OrderEventHub", "unnamed.ActivityUiHelper", "unnamed.ChatState"}) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                // Instance fields are skipped, and so are static final primitives, which cannot be
                // changed.
                if (!Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive() && Modifier.isFinal(f.getModifiers())) continue;
                f.setAccessible(true);
                Object v = f.get(null);
                // Collections and maps are emptied in place, which works even when the field is
                // final; other non-final fields go back to false for booleans and null otherwise,
                // and final references are left as they are.
                if (v instanceof Collection) ((Collection<?>) v).clear();
                else if (v instanceof Map) ((Map<?, ?>) v).clear();
                else if (!Modifier.isFinal(f.getModifiers())) f.set(null, f.getType() == boolean.class ? (Object) false : null);
            }
        }
    }

    /** Runs the main looper until cond holds: answers come from OkHttp's threads. */
    public static void waitFor(String what, BooleanSupplier cond) {
        // The 30-second deadline runs on the wall clock; the condition is tested before each pass,
        // so one that already holds returns without running the looper.
        long end = System.currentTimeMillis() + 30_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // Runs the callbacks posted to the main thread so far, which is where answers from
            // background threads reach the screen.
            ShadowLooper.idleMainLooper();
            try {
                // The short sleep gives background threads real time to work between passes.
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the latest toast reads text. */
    public static void waitForToast(String text) {
        // Calling equals on text keeps this from throwing while no toast has been shown and the
        // latest text is null.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity from) {
        // Idling first lets a start posted to the main thread happen; getNextStartedActivity also
        // removes the intent it returns, so a second call gives the one after it.
        ShadowLooper.idleMainLooper();
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the activity of the intent as Android would: created, started, resumed, visible. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Runs work the activity posted to the main looper while it was being set up.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        // An intent that names only the activity, with no extras.
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Logs in through the login screen, as a user does, and returns the splash it opens. */
    public static Intent logIn(String phone, String password) {
        ShopLoginActivity login = launch(ShopLoginActivity.class);
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // The finishing of the login screen is taken as the sign that the login went through.
        waitFor("login", login::isFinishing);
        Intent next = nextStarted(login);
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The returned intent lets a test launch the splash exactly as the login screen asked for
        // it.
        return next;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // The assertion reports a missing view instead of a bare NullPointerException.
        assertNotNull(v);
        v.performClick();
    }
}
