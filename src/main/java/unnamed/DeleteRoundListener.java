/*
 * Deletes one banner by id when a dialog button is pressed. onClick only starts a new thread with
 * this object as its Runnable, so run() does the blocking HTTP call away from the UI thread. On
 * success it queues BannerTask kind 0 to the UI thread and then runs BannerTask kind 1 directly on
 * the worker thread, so the two are not ordered against each other. Every failure path ends in the
 * activity's showMessage.
 */
package unnamed;

import android.content.DialogInterface;

import com.tormedor.xinfenshopmerchant.activity.BannerManageActivity;
import com.tormedor.xinfenshopmerchant.net.HostSetting;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Confirmed banner delete: POST banner/delete (id, stored token) off the UI thread, then the list
 * is loaded again.
 */
public final class DeleteRoundListener implements DialogInterface.OnClickListener, Runnable {
    public final BannerAdapter rounds;
    public final int id;

    public DeleteRoundListener(BannerAdapter rounds, int id) {
        this.rounds = rounds;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, so any button this listener is attached to triggers
        // the delete.
        new Thread(this).start();
    }

    @Override
    public void run() {
        BannerManageActivity activity = rounds.context;
        try {
            String token = activity.userManager.getToken();
            HttpURLConnection conn = (HttpURLConnection) new URL(HostSetting.url("https://merchant-api.example/api/merchant/banner/delete")).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Authorization", "Bearer " + token);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            try (OutputStream out = conn.getOutputStream()) {
                // The body is one form field, for example id=42; an int needs no URL encoding.
                out.write(("id=" + id).getBytes(StandardCharsets.UTF_8));
            }
            JSONObject response = new JSONObject(BannerManageActivity.readResponse(conn));
            // Success comes from the JSON code field, not the HTTP status; optInt gives 0 when
            // code is missing, which counts as failure.
            if (response.optInt("code") == 200) {
                activity.runOnUiThread(new BannerTask(activity, 0));
                new BannerTask(activity, 1).run();
            } else {
                activity.showMessage(response.optString("msg", "删除失败"));
            }
        } catch (Exception e) {
            // Timeouts after 8 s, non-JSON replies and I/O errors all land here; a null exception
            // message shows as null.
            activity.showMessage("删除失败：" + e.getMessage());
        }
    }
}
