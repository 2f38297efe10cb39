package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.xinfenshopmerchant.bean.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Two app roles: as a Callback (kind 22) it answers one category's sort update sent by
 * GoodsFragment.saveCategorySort, where a failure is only logged (the list order already shows);
 * the banner members hold PopupTask's new-message banner and hide it.
 */
public final class ApiCallback implements Callback {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View bannerView;
    public Runnable hideRunnable;

    public ApiCallback(int kind) {
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Removes the banner shown now, if any, and its pending auto-hide. */
    public void dismissBanner() {
        if (this.hideRunnable != null) {
            this.handler.removeCallbacks(this.hideRunnable);
        }
        if (this.bannerView != null && this.bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.bannerView.getParent()).removeView(this.bannerView);
        }
        this.bannerView = null;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!response.isSuccessful() || response.body() == null || !((ApiResponse) response.body()).isSuccess()) {
            Log.w("ApiCallback", "category sort not saved: HTTP " + response.code());
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Log.w("ApiCallback", "category sort not saved", t);
    }
}
