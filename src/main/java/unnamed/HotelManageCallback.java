/*
 * Handles results for HotelManageActivity, both Retrofit responses and image-upload string
 * results, with mode choosing which request a given instance belongs to. Deletes and saves show a
 * toast and reload the activity's data. List loads write hallList, packageList or categoryList on
 * the activity and rebind its RecyclerViews. Mode 6 chains a hall-list request answered by a new
 * mode 7 instance, so packages always load before halls. The callback keeps no state of its own;
 * everything it changes lives on the shared activity.
 */
package unnamed;

import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.tormedor.xinfenshopmerchant.activity.HotelManageActivity;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.net.HostSetting;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HotelManageCallback implements Callback, StringCallback {
    /**
     * Fixed per instance. onResponse gives its own branch to 0–4 and 6–10; 5 and any other value
     * take the default branch.
     */
    public final int mode;
    public final HotelManageActivity activity;

    public HotelManageCallback(HotelManageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * A result that already starts with "http" is loaded as given. Otherwise the string from
     * HostSetting.url is prepended for display only. For example, "/img/a.png" is shown from that
     * base plus "/img/a.png", while the raw "/img/a.png" is what gets stored.
     */
    @Override
    public void onSuccess(String result) {
        // 图片上传成功
        String url = result.startsWith("http") ? result : HostSetting.url("https://shop.example").concat(result);
        // 在哪个 ImageView 选中，就显示在哪里
        if (activity.dishImageView != null) {
            activity.pendingImageUrl = result; // 只存路径
            Glide.with(activity)
                    .load(url)
                    .into(activity.dishImageView);
        } else {
            // A null dishImageView makes the primary image the target. If primaryImageView is also
            // null, only imageUrl changes and nothing is displayed.
            activity.imageUrl = result; // 只存路径
            if (activity.primaryImageView != null) {
                Glide.with(activity)
                        .load(url)
                        .into(activity.primaryImageView);
            }
        }
        // Nothing is persisted here; only the activity field and the preview change.
        Toast.makeText(activity, "图片已选，点保存生效", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String message) {
        // 图片上传失败
        Toast.makeText(activity, "上传失败：" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Every branch counts a call as successful only when the HTTP status is 2xx, the body is
        // non-null and ApiResponse.isSuccess() is true. The null check comes before any cast of
        // the body.
        switch (mode) {
            case 0:
                // Delete: a failed result is ignored silently, with no toast and no reload.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Toast.makeText(activity, "已删除", Toast.LENGTH_SHORT).show();
                    HotelManageActivity.reloadData(activity);
                }
                break;
            case 1: {
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                    HotelManageActivity.reloadData(activity);
                } else {
                    // A null body gives the fixed fallback text. Otherwise the server's getMsg()
                    // is shown after the "失败：" prefix.
                    String msg = response.body() != null ? ((ApiResponse) response.body()).getMsg() : "请求失败";
                    Toast.makeText(activity, "失败：" + msg, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2: {
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                    HotelManageActivity.reloadData(activity);
                } else {
                    String msg = response.body() != null ? ((ApiResponse) response.body()).getMsg() : "请求失败";
                    Toast.makeText(activity, "失败：" + msg, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 3:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    // hallList is never left null, even on error, so the adapter always gets a
                    // list.
                    activity.hallList = (List) ((ApiResponse) response.body()).getData();
                    if (activity.hallList == null) activity.hallList = new ArrayList<>();
                } else {
                    activity.hallList = new ArrayList<>();
                }
                // The adapter is rebuilt on every response with row mode 1, so the list shows an
                // empty list rather than stale rows after an error. The refresh spinner is stopped
                // either way.
                activity.hallRecyclerView.setAdapter(new HotelRowAdapter(activity, activity.hallList, 1));
                if (activity.hallRefreshLayout != null) {
                    activity.hallRefreshLayout.setRefreshing(false);
                }
                break;
            case 4:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Toast.makeText(activity, "已删除", Toast.LENGTH_SHORT).show();
                    // Unlike mode 0, success here calls reloadAfterDelete instead of reloadData.
                    activity.reloadAfterDelete();
                }
                break;
            // The package list is stored, the spinner stops, and then the hall list is always
            // requested, whether or not packages loaded.
            case 6:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    activity.packageList = (List) ((ApiResponse) response.body()).getData();
                    if (activity.packageList == null) activity.packageList = new ArrayList<>();
                } else {
                    activity.packageList = new ArrayList<>();
                }
                if (activity.packageRefreshLayout != null) activity.packageRefreshLayout.setRefreshing(false);
                // The mode 7 instance created here receives the hall response for the same
                // activity and hotelId.
                RetrofitClient.getApiService().getBanquetHallList(activity.hotelId).enqueue(new HotelManageCallback(activity, 7));
                break;
            case 7:
                // halls stays null on an unsuccessful call or null data. It is then replaced by an
                // empty list, so onHallListLoaded always receives a list.
                List halls = null;
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    halls = (List) ((ApiResponse) response.body()).getData();
                }
                if (halls == null) {
                    halls = new ArrayList<>();
                }
                HotelManageActivity.onHallListLoaded(activity, halls);
                break;
            case 8:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
                    activity.reloadAfterAction();
                } else {
                    // getMsg() is used only when both the body and the message are non-null;
                    // otherwise the generic failure text is shown.
                    Toast.makeText(activity, response.body() != null && ((ApiResponse) response.body()).getMsg() != null ? ((ApiResponse) response.body()).getMsg() : "操作失败", Toast.LENGTH_SHORT).show();
                }
                break;
            // On success, categories are bound with row mode 0 and the first one is selected so
            // the detail list fills at once. An empty list clears the detail adapter instead. On
            // failure, both lists keep whatever they showed before.
            case 9:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    activity.categoryList = (List) ((ApiResponse) response.body()).getData();
                    if (activity.categoryList == null) activity.categoryList = new ArrayList<>();
                    activity.categoryRecyclerView.setAdapter(new HotelRowAdapter(activity, activity.categoryList, 0));
                    if (!activity.categoryList.isEmpty()) {
                        HotelManageActivity.selectCategory(activity, (JsonObject) activity.categoryList.get(0));
                    } else {
                        activity.categoryDetailRecyclerView.setAdapter(null);
                    }
                }
                break;
            case 10: {
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                    HotelManageActivity.reloadData(activity);
                } else {
                    // Unlike modes 1 and 2, the message is shown without a prefix, and the
                    // fallback reads as a save failure.
                    String msg = response.body() != null ? ((ApiResponse) response.body()).getMsg() : "保存失败";
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Same behaviour as mode 0.
            default:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Toast.makeText(activity, "已删除", Toast.LENGTH_SHORT).show();
                    HotelManageActivity.reloadData(activity);
                }
                break;
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Transport failures are handled here. Modes 0, 4 and 9, and every mode without a case,
        // fail silently. Modes 3, 6 and 7 repeat their onResponse fallbacks, so spinners stop and
        // the hall chain still completes.
        switch (mode) {
            case 1:
            case 10:
                Toast.makeText(activity, "网络错误：" + t.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity, "网络错误：" + t.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case 6:
                // 失败时仍继续加载宴会厅列表
                activity.packageList = new ArrayList<>();
                if (activity.packageRefreshLayout != null) activity.packageRefreshLayout.setRefreshing(false);
                RetrofitClient.getApiService().getBanquetHallList(activity.hotelId).enqueue(new HotelManageCallback(activity, 7));
                break;
            case 3:
                // Same result as the unsuccessful branch of onResponse: an empty list is bound,
                // not left unset.
                activity.hallList = new ArrayList<>();
                activity.hallRecyclerView.setAdapter(new HotelRowAdapter(activity, activity.hallList, 1));
                if (activity.hallRefreshLayout != null) activity.hallRefreshLayout.setRefreshing(false);
                break;
            case 4:
                break;
            case 7:
                // Keeps the mode 7 rule that onHallListLoaded is called on every outcome.
                HotelManageActivity.onHallListLoaded(activity, new ArrayList<>());
                break;
            case 8:
                Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
                break;
            case 9:
                break;
            default:
                break;
        }
    }
}
