/*
 * Runnable whose action is chosen by a task code. Codes 0, 2 and 3 show toasts, and code 1 fetches
 * the banner list over HTTP. Any other value refreshes the list adapter and sets the activity
 * result to RESULT_OK. Code 1 blocks on network I/O; on success it posts a code 4 task back
 * through runOnUiThread. That way the shared banners list is filled off the main thread, and the
 * adapter is then notified on it.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.BannerManageActivity;
import com.tormedor.xinfenshopmerchant.net.HostSetting;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Banner管理页面的任务：提示、加载Banner列表和刷新列表
 */
public final class BannerTask implements Runnable {

    public final int taskType;
    public final BannerManageActivity activity;

    public BannerTask(BannerManageActivity activity, int taskType) {
        this.taskType = taskType;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The default label sits before case 0, but a switch matches by value, so 0 still reaches
        // its own toast.
        switch (taskType) {

            case 1:
                // --- 加载Banner列表任务（在子线程执行） ---
                handleLoadBanners(activity);
                break;
            case 2: {
                Toast.makeText(activity, "上传中...", Toast.LENGTH_SHORT).show();
                break;
            }
            case 3: {
                Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                // 加载完成后在主线程刷新列表
                activity.bannerAdapter.notifyDataSetChanged();
                activity.setResult(Activity.RESULT_OK);
                break;
            case 0: {
                Toast.makeText(activity, "已删除", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    /**
     * 请求 GET /merchant/banners，解析并更新banners列表
     */
    private static void handleLoadBanners(BannerManageActivity activity) {
        ArrayList<JSONObject> banners = activity.banners;
        try {
            String token = activity.userManager.getToken();

            URL url = new URL(HostSetting.url("https://merchant-api.example/api/merchant/banners"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // The stored token goes out as a Bearer header; connect and read each give up after 8
            // seconds.
            conn.setRequestProperty("Authorization", "Bearer " + token);
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);

            String responseStr = BannerManageActivity.readResponse(conn);
            JSONObject response = new JSONObject(responseStr);

            // Only a JSON code of 200 counts as success, and the list is cleared only then, so a
            // failed load keeps the previous entries.
            if (response.optInt("code") == 200) {
                JSONArray dataArr = response.getJSONArray("data");
                banners.clear();
                for (int i = 0; i < dataArr.length(); i++) {
                    banners.add(dataArr.getJSONObject(i));
                }
                // 切到主线程通知UI更新
                activity.runOnUiThread(new BannerTask(activity, 4));
            } else {
                String msg = response.optString("msg", "加载失败");
                activity.showMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.showMessage("加载失败：" + e.getMessage());
        }
    }

}
