package unnamed;

import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.google.android.material.navigationrail.NavigationRailView;
import com.tormedor.xinfenshopmerchant.activity.MessageCenterActivity;
import com.tormedor.xinfenshopmerchant.activity.OrderDetailActivity;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.OrderBean;
import com.tormedor.xinfenshopmerchant.fragment.FinishOrderFragment;
import com.tormedor.xinfenshopmerchant.fragment.MarketingFragment;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays several callback roles in one class. `kind` says what `target` holds, and methods cast
 * `target` without checking `kind`, so a mismatched pair throws ClassCastException.
 */
public final class ActionProviderCallback implements OrderActionListener2, Callback, xi, z40, hw0, ud0, wa0, d1 {
    // Selects which of the wrapped behaviors this instance provides.
    public final int kind;
    public Object target;

    public ActionProviderCallback(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.kind = 7;
        // API 25 and later wrap the three values in vy; older releases use p6 with the same
        // arguments.
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new vy(uri, clipDescription, uri2);
        } else {
            this.target = new p6(uri, clipDescription, uri2, 16);
        }
    }

    public ActionProviderCallback(Context context, mz listener) {
        this.kind = 4;
        this.target = new ActionProviderCallback(context, (GestureDetector.OnGestureListener)listener);
    }

    public ActionProviderCallback() {
        this.kind = 23;
    }

    public ActionProviderCallback(Context context, GestureDetector.OnGestureListener listener) {
        this.kind = 3;
        this.target = new GestureDetector(context, listener, null);
    }

    public ActionProviderCallback(InputStream inputStream, g7 pool) {
        this.kind = 8;
        final ue0 target = new ue0(inputStream, pool);
        this.target = target;
        // Marks the start with a 5,242,880-byte (5 MiB) read limit so that b() can rewind to it
        // with reset().
        target.mark(5242880);
    }

    public ActionProviderCallback(ViewGroup viewGroup) {
        this.kind = 24;
        this.target = viewGroup.getOverlay();
    }

    public ActionProviderCallback(final yi source) {
        this.kind = 5;
        // Copies source.a into a new map and wraps it read-only, so later changes to source.a do
        // not show through here.
        this.target = Collections.unmodifiableMap(new HashMap<>(source.a));
    }

    public ActionProviderCallback(final Context context) {
        this.kind = 9;
        final un target = new un(context, false);
        this.target = target;
    }

    /**
     * The caller must pair kind with a matching target: 10 with MarketingFragment, 6 with
     * GoodsLoadCallback. Any other kind reaching onFailure or onResponse is cast to
     * MessageCenterActivity.
     */
    public ActionProviderCallback(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void release() {
        ((ts)this.target).A.M();
    }

    @Override
    public Object b() {
        final ue0 stream = (ue0)this.target;
        // Rewinds to the constructor's mark before handing out the stream, so every caller starts
        // reading from the beginning.
        stream.reset();
        return stream;
    }

    @Override
    public boolean c(final View view) {
        final SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior)this.target;
        // Acts only when w(view) accepts the view; otherwise nothing moves and false is returned.
        if (swipeDismissBehavior.w(view)) {
            final WeakHashMap viewMap = gu0.a;
            int towardsStart = 0;
            final boolean isRtl = pt0.d(view) == 1;
            final int direction = swipeDismissBehavior.d;
            // Direction 0 in right-to-left layout, or 1 in left-to-right, moves the view toward
            // the left. A 300 px view gets offset -300, otherwise +300.
            if ((direction == 0 && isRtl) || (direction == 1 && !isRtl)) {
                towardsStart = 1;
            }
            int offset;
            if (towardsStart != 0) {
                offset = -view.getWidth();
            }
            else {
                offset = view.getWidth();
            }
            // Shifts the view a full width sideways and makes it fully transparent.
            view.offsetLeftAndRight(offset);
            view.setAlpha(0.0f);
            return true;
        }
        return false;
    }

    @Override
    public void cleanup() {
        ((ue0)this.target).b();
    }

    @Override
    public void d() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void g(final int i, final Object o) {
        // Codes with no case, such as 0 or 9, log an empty message, but the code is still handed
        // to the receiver.
        String s = "";
        switch (i) {
            case 11: {
                s = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            }
            case 10: {
                s = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            }
            case 8: {
                s = "RESULT_PARSE_EXCEPTION";
                break;
            }
            case 7: {
                s = "RESULT_IO_EXCEPTION";
                break;
            }
            case 6: {
                s = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            }
            case 5: {
                s = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            }
            case 4: {
                s = "RESULT_NOT_WRITABLE";
                break;
            }
            case 3: {
                s = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            }
            case 2: {
                s = "RESULT_ALREADY_INSTALLED";
                break;
            }
            case 1: {
                s = "RESULT_INSTALL_SUCCESS";
                break;
            }
        }
        // Codes 6 to 8 are logged as errors with o cast to Throwable, so callers must pass a
        // Throwable or null for them.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", s, (Throwable)o);
        }
        else {
            Log.d("ProfileInstaller", s);
        }
        ((ProfileInstallReceiver)this.target).setResultCode(i);
    }

    @Override
    public cy0 n(final View view, final cy0 windowInsets) {
        final ScrimInsetsFrameLayout target = (ScrimInsetsFrameLayout)this.target;
        // The Rect is created on first use and then reused for every later inset change.
        if (target.b == null) {
            target.b = new Rect();
        }
        // Rect.set takes left, top, right, bottom, so the getters are read in that order.
        target.b.set(windowInsets.b(), windowInsets.d(), windowInsets.c(), windowInsets.a());
        target.e(windowInsets);
        // Drawing is skipped when the insets equal az.e or target.a is null.
        target.setWillNotDraw(windowInsets.a.j().equals(az.e) || target.a == null);
        final WeakHashMap viewMap = gu0.a;
        ot0.k(target);
        return windowInsets.a.c();
    }

    @Override
    public cy0 j(final View view, final cy0 windowInsets, final iw0 padding) {
        // Top, bottom and start each follow the same rule. An explicit Boolean on the rail (g, h,
        // i) wins; when it is null, ot0.b(target) decides.
        final az systemBars = windowInsets.a.f(7);
        final NavigationRailView target = (NavigationRailView)this.target;
        final Boolean applyTop = target.g;
        boolean booleanValue = false;
        if (applyTop != null) {
            booleanValue = applyTop;
        }
        else {
            final WeakHashMap viewMap = gu0.a;
            if (ot0.b(target)) {
                booleanValue = true;
            }
        }
        if (booleanValue) {
            // Insets are added to the padding passed in. Base 8 plus inset 24 gives 32.
            padding.b += systemBars.b;
        }
        final Boolean applyBottom = target.h;
        boolean booleanValue2 = false;
        if (applyBottom != null) {
            booleanValue2 = applyBottom;
        }
        else {
            final WeakHashMap viewMap = gu0.a;
            if (ot0.b(target)) {
                booleanValue2 = true;
            }
        }
        if (booleanValue2) {
            padding.d += systemBars.d;
        }
        final Boolean applyStart = target.i;
        boolean booleanValue3 = false;
        if (applyStart != null) {
            booleanValue3 = applyStart;
        }
        else {
            final WeakHashMap viewMap = gu0.a;
            if (ot0.b(target)) {
                booleanValue3 = true;
            }
        }
        if (booleanValue3) {
            int startInset;
            // When dj.t(view) is true the start side takes systemBars.c, otherwise systemBars.a.
            // The end padding (c) never gets an inset here.
            if (dj.t(view)) {
                startInset = systemBars.c;
            }
            else {
                startInset = systemBars.a;
            }
            padding.a += startInset;
        }
        final int start = padding.a;
        final int top = padding.b;
        final int end = padding.c;
        final int bottom = padding.d;
        final WeakHashMap viewMap = gu0.a;
        pt0.k(view, start, top, end, bottom);
        return windowInsets;
    }

    @Override
    public void onFailure(final Call call, final Throwable t) {
        // Kind 10 resets marketing stats and kind 6 ends loading. Any other kind re-filters the
        // messages already held.
        switch (this.kind) {
            default: {
                ((MessageCenterActivity)this.target).filterMessages(((MessageCenterActivity)this.target).selectedTab);
                return;
            }
            case 10: {
                ((MarketingFragment)this.target).showZeroStats();
                return;
            }
            case 6: {
                ((GoodsLoadCallback)this.target).fragment.finishLoading();
                return;
            }
        }
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        switch (this.kind) {
            default: {
                final MessageCenterActivity messageCenterActivity = (MessageCenterActivity)this.target;
                // Messages are replaced only on HTTP success, a non-null body, isSuccess() and
                // non-null data. Otherwise the old list stays and is re-filtered.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse)response.body()).isSuccess() && ((ApiResponse)response.body()).getData() != null) {
                    messageCenterActivity.messages = (List<Map<String, Object>>)((ApiResponse)response.body()).getData();
                    messageCenterActivity.filterMessages(messageCenterActivity.selectedTab);
                }
                else {
                    messageCenterActivity.filterMessages(messageCenterActivity.selectedTab);
                }
                return;
            }
            case 10: {
                final MarketingFragment marketingFragment = (MarketingFragment)this.target;
                // Only HTTP success, the body and the data are checked here; isSuccess() is not
                // consulted.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse)response.body()).getData() != null) {
                    final Map map = (Map)((ApiResponse)response.body()).getData();
                    double doubleValue;
                    // A missing key shows as 0; a present value must be a Number.
                    if (map.get("todayIncome") != null) {
                        doubleValue = ((Number)map.get("todayIncome")).doubleValue();
                    }
                    else {
                        doubleValue = 0.0;
                    }
                    final TextView tvTodayIncome = marketingFragment.tvTodayIncome;
                    TextUtil.setFormattedText("%.2f", new Object[] { doubleValue }, "\u00a5", tvTodayIncome);
                    double doubleValue2;
                    if (map.get("yearIncome") != null) {
                        doubleValue2 = ((Number)map.get("yearIncome")).doubleValue();
                    }
                    else {
                        doubleValue2 = 0.0;
                    }
                    final TextView tvMonthIncome = marketingFragment.tvMonthIncome;
                    TextUtil.setFormattedText("%.1f", new Object[] { doubleValue2 }, "\u00a5", tvMonthIncome);
                    // The chart always gets seven bars: six zeros, then today's income last.
                    marketingFragment.drawChartBars(new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, doubleValue });
                }
                else {
                    marketingFragment.showZeroStats();
                }
                return;
            }
            case 6: {
                ((GoodsLoadCallback)this.target).fragment.finishLoading();
                return;
            }
        }
    }

    @Override
    public void onOrderDetail(OrderBean orderBean) {
    }

    @Override
    public void onOrderCancel(OrderBean orderBean) {
        final FinishOrderFragment finishOrderFragment = (FinishOrderFragment)this.target;
        // Opens OrderDetailActivity with the order under "order_data" and the fragment's shopId.
        final Intent intent = new Intent(finishOrderFragment.p(), OrderDetailActivity.class);
        intent.putExtra("order_data", orderBean);
        intent.putExtra("shopId", finishOrderFragment.shopId);
        finishOrderFragment.W(intent);
    }
}
