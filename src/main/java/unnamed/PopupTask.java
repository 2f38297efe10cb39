/*
 * Runs one of two jobs chosen by the constructor. Mode 0 builds a message banner in code, adds it
 * to the activity's decor view and slides it in. It stores the banner and its hide runnable on the
 * ApiCallback, and the handler hides it after 5 s. Mode 1 renders a poster PNG, inserts it into
 * MediaStore and writes the bytes. It then hands the resulting Uri, or null, plus the share text
 * to the fragment's UI thread.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;

import java.io.OutputStream;

// 显示顶部新消息横幅，或在后台把二维码图片保存到相册
public final class PopupTask implements Runnable {
    public final int mode;
    public final Object target;
    /**
     * Mode 0: passed to the banner's click listener. Mode 1: the first input to buildPosterImage.
     */
    public final String url;
    /**
     * Mode 0: the banner's body text. Mode 1: the second input to buildPosterImage.
     */
    public final String message;
    /**
     * The Activity in mode 0, the share text in mode 1.
     */
    public final Object extra;

    public PopupTask(ApiCallback apiCallback, Activity activity, String str, String str2) {
        this.mode = 0;
        this.target = apiCallback;
        this.extra = activity;
        this.url = str;
        this.message = str2;
    }

    public PopupTask(WorkbenchFragment workbenchFragment, String str, String str2, String str3) {
        this.mode = 1;
        this.target = workbenchFragment;
        this.url = str;
        this.message = str2;
        this.extra = str3;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ApiCallback apiCallback = (ApiCallback) this.target;
                Activity activity = (Activity) this.extra;
                // Called before bannerView and hideRunnable are overwritten below.
                apiCallback.dismissBanner();
                // 12 dp in pixels, truncated; at density 3.0 this gives 36 px.
                int dpToPx = (int) (activity.getResources().getDisplayMetrics().density * 12.0f);
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                int statusBarId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                // The top padding adds the status bar height so the text clears it. If the system
                // dimension is missing, 24 dp is used instead. At density 2.75 with a 66 px status
                // bar, the top padding is 33 + 66 = 99 px.
                linearLayout.setPadding(dpToPx, dpToPx + (statusBarId > 0 ? activity.getResources().getDimensionPixelSize(statusBarId) : ApiCallback.dpToPx(activity, 24)), dpToPx, dpToPx);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(-299752926);
                gradientDrawable.setCornerRadius(ApiCallback.dpToPx(activity, 14));
                linearLayout.setBackground(gradientDrawable);
                linearLayout.setElevation(ApiCallback.dpToPx(activity, 8));
                // Full width, inset 10 dp from each side.
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                marginLayoutParams.leftMargin = ApiCallback.dpToPx(activity, 10);
                marginLayoutParams.rightMargin = ApiCallback.dpToPx(activity, 10);
                linearLayout.setLayoutParams(marginLayoutParams);
                TextView textView = new TextView(activity);
                textView.setText("👤");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
                textView.setGravity(Gravity.CENTER);
                int iconSize = ApiCallback.dpToPx(activity, 40);
                // The icon sits in a fixed 40 dp square with 10 dp after it.
                android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(iconSize, iconSize);
                layoutParams.rightMargin = ApiCallback.dpToPx(activity, 10);
                textView.setLayoutParams(layoutParams);
                LinearLayout linearLayout2 = new LinearLayout(activity);
                linearLayout2.setOrientation(LinearLayout.VERTICAL);
                // Zero width with weight 1 lets the text column take all the space left between
                // the icon and the "查看" label.
                linearLayout2.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                TextView textView2 = new TextView(activity);
                String str = "新消息";
                if (TextUtils.isEmpty(str)) {
                    str = "新消息";
                }
                textView2.setText(str);
                textView2.setTextColor(Color.WHITE);
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                textView2.getPaint().setFakeBoldText(true);
                linearLayout2.addView(textView2);
                TextView textView3 = new TextView(activity);
                textView3.setText(this.message);
                textView3.setTextColor(Color.LTGRAY);
                textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                // Long messages are cut to two lines so the banner height stays bounded.
                textView3.setMaxLines(2);
                linearLayout2.addView(textView3);
                TextView textView4 = new TextView(activity);
                textView4.setText("查看");
                textView4.setTextColor(-18611);
                textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                layoutParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = ApiCallback.dpToPx(activity, 10);
                textView4.setLayoutParams(layoutParams);
                linearLayout.addView(textView);
                linearLayout.addView(linearLayout2);
                linearLayout.addView(textView4);
                // The whole banner is clickable, not just the "查看" label.
                linearLayout.setOnClickListener(new MultiActionClickListener(apiCallback, this.url, activity, 0));
                // Adding to the decor view overlays the banner on the current screen without
                // changing the activity's own layout.
                ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
                // Starts 120 dp above its place and slides down to its laid-out position over 250
                // ms.
                linearLayout.setY((float) (-ApiCallback.dpToPx(activity, 120)));
                viewGroup.addView(linearLayout);
                apiCallback.bannerView = linearLayout;
                linearLayout.animate().translationY(0.0f).setDuration(250).start();
                ActionRunnable hideRunnable = new ActionRunnable(9, apiCallback);
                apiCallback.hideRunnable = hideRunnable;
                ((Handler) apiCallback.handler).postDelayed(hideRunnable, 5000);
                return;
            default:
                WorkbenchFragment workbenchFragment = (WorkbenchFragment) this.target;
                String shareText = (String) this.extra;
                Uri uri = null;
                try {
                    // Below API 29 nothing is saved and uri stays null; relative_path in
                    // MediaStore needs API 29.
                    if (Build.VERSION.SDK_INT >= 29) {
                        byte[] buildPosterImage = WorkbenchFragment.buildPosterImage(this.url, this.message);
                        ContentValues contentValues = new ContentValues();
                        // The timestamp makes each file name distinct across repeated saves.
                        contentValues.put("_display_name", "shop_qr_share_" + System.currentTimeMillis() + ".png");
                        contentValues.put("mime_type", "image/png");
                        contentValues.put("relative_path", "Pictures/ExampleShop");
                        Uri insertedUri = workbenchFragment.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        // Throwing sends a failed insert to the catch below, so uri stays null.
                        if (insertedUri == null) {
                            throw new Exception("二维码保存失败");
                        }
                        // try-with-resources closes the stream even when the write throws.
                        try (OutputStream openOutputStream = workbenchFragment.context.getContentResolver().openOutputStream(insertedUri)) {
                            openOutputStream.write(buildPosterImage);
                            openOutputStream.flush();
                        }
                        // Set only after the full write, so any earlier failure reports null.
                        uri = insertedUri;
                    }
                } catch (Exception ignored) {
                }
                // The result goes to the UI thread with uri null on any failure. When getActivity()
                // is null, nothing is delivered.
                if (workbenchFragment.getActivity() != null) {
                    workbenchFragment.getActivity().runOnUiThread(new TaskRunnable(workbenchFragment, uri, shareText, 5));
                    return;
                }
                return;
        }
    }
}
