/*
 * Starts the app outside a test build. main() starts ShopBackendServer on the port from the first
 * argument or 18080 and sets the system properties for the server and Robolectric. It then runs
 * this class's single test through JUnitCore and exits with 0 or 1. start() follows the launch
 * intent from activity to activity, as Android would. It prints the screen where the chain stops
 * and tries to save a PNG screenshot of it.
 */
package com.tormedor.xinfenshopmerchant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ShopBackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-in server, then the app under Robolectric as
 * Android would, application first, then the launcher activity and whatever it opens; prints the
 * screen it reached and saves a screenshot where this machine can draw one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        // A first argument that is not a number makes parseInt throw before anything has started.
        ShopBackendServer server = ShopBackendServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.setProperty("merchant.server", server.baseUrl());
        // Both properties are set before JUnitCore runs, so Robolectric sees them when the test
        // class starts up.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        String arch = System.getProperty("os.arch");
        // Robolectric's native graphics exist for Linux x86_64 only.
        if (arch.equals("amd64") || arch.equals("x86_64")) System.setProperty("robolectric.graphicsMode", "NATIVE");
        Result result = new JUnitCore().run(StartApp.class);
        // JUnitCore prints nothing by itself, so each failure's trace is written out here.
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // The exit code reports success with 0 and failure with 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // Each activity is built with setup() and the looper is drained. If it finished, the
        // intent it started becomes the next one, so the loop stops at the first activity that
        // stays open or finishes without starting another.
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            ShadowLooper.idleMainLooper();
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        System.out.println("Reached screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        try {
            // Math.max(1, …) keeps createBitmap from getting a zero size when the decor view has
            // not been laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screenshot.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // A false result or an empty file is treated as having no PNG encoder, and the
                // error is caught below.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) || png.length() == 0) throw new IllegalStateException("no PNG encoder");
            }
            System.out.println("Screenshot: " + png);
        } catch (Throwable e) {
            System.out.println("No screenshot on this machine (" + e + ")");
        }
    }
}
