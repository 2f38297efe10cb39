package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens that draw behind the system bars (see StatusBarHelper) and push their title bar below
 * the status bar. Each screen calls the pair under its own names: the window helpers are one
 * behaviour, and so are the title bar helpers.
 */
public final class ActivityUiHelper {

    /** Open hosts that registered themselves; ActivityLifecycleTracker drops each when destroyed. */
    public static final List<Activity> activities = new ArrayList<>();

    /** Lays the window out behind a transparent status and navigation bar, with dark icons. */
    public static void applyEdgeToEdge(Activity activity) {
        StatusBarHelper.setLightStatusBar(activity, true);
    }

    public static void enableEdgeToEdge(Activity activity) {
        applyEdgeToEdge(activity);
    }

    public static void applyImmersive(Activity activity) {
        applyEdgeToEdge(activity);
    }

    public static void setupWindow(Activity activity) {
        applyEdgeToEdge(activity);
    }

    public static void applyTitleBarInsets(Activity activity, int titleBarId) {
        fitStatusBar(activity.findViewById(titleBarId), activity);
    }

    public static void applyTopInset(Activity activity, int titleBarId) {
        applyTitleBarInsets(activity, titleBarId);
    }

    public static void adjustTitleBar(Activity activity, int titleBarId) {
        applyTitleBarInsets(activity, titleBarId);
    }

    public static void setupTitleBar(Activity activity, int titleBarId) {
        applyTitleBarInsets(activity, titleBarId);
    }

    /** Adds the status bar height to the bar's top padding so its content starts below it. */
    public static void fitStatusBar(View bar, Context context) {
        bar.setPadding(bar.getPaddingLeft(), bar.getPaddingTop() + statusBarHeight(context),
                bar.getPaddingRight(), bar.getPaddingBottom());
    }

    public static void setupHeader(View bar, Context context) {
        fitStatusBar(bar, context);
    }

    public static void applyStatusBarInset(View bar, Context context) {
        fitStatusBar(bar, context);
    }

    public static void setupAppBar(View bar, Context context) {
        fitStatusBar(bar, context);
    }

    /** The platform's status_bar_height in pixels, 0 where the platform declares none. */
    public static int statusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
