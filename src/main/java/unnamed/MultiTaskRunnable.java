/*
 * Runnable that carries two unrelated jobs. The upload job posts a busy state to the UI, sends the
 * picked file as a multipart POST with a bearer token, and reads a JSON reply. On success it runs
 * a UI update and starts a background refresh. The upload does network I/O, so it must run off the
 * main thread, because Android rejects network calls there. The feedback job only shows a toast
 * for a submission result already received.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.BannerManageActivity;
import com.tormedor.xinfenshopmerchant.activity.HelpCenterActivity;
import com.tormedor.xinfenshopmerchant.net.HostSetting;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The task type picks one of two jobs: banner upload (0), or showing a feedback result (any other
 * value).
 */
public final class MultiTaskRunnable implements Runnable {
    public final int taskType;
    public final Object target;
    /**
     * For uploads this is the request code, where 3002 marks a video. For feedback it is the
     * server's result code, where 200 means success.
     */
    public final int argument;
    /**
     * Holds the picked content Uri for uploads or the server's message String for feedback. run
     * casts it without a check.
     */
    public final Object payload;

    /**
     * Upload form: the Uri becomes the payload and the request code the argument.
     */
    public MultiTaskRunnable(BannerManageActivity bannerManageActivity, Uri uri, int requestCode) {
        this.taskType = 0;
        this.target = bannerManageActivity;
        this.payload = uri;
        this.argument = requestCode;
    }

    public MultiTaskRunnable(Object target, int argument, int taskType, Object payload) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                // Uploads the picked image or video as a multipart banner file.
                BannerManageActivity bannerManageActivity = (BannerManageActivity) target;
                Uri uri = (Uri) payload;
                // Any request code other than 3002 counts as an image. This choice only sets the
                // default file name.
                boolean isVideo = argument == 3002;
                try {
                    // BannerTask 2 is posted to the UI thread before any network work begins.
                    bannerManageActivity.runOnUiThread(new BannerTask(bannerManageActivity, 2));
                    String token = bannerManageActivity.userManager.getToken();
                    // The current time makes the boundary differ on each upload. The same string
                    // opens the file part and, with a trailing "--", closes the body.
                    String boundary = "----UploadBoundary" + System.currentTimeMillis();
                    HttpURLConnection connection = (HttpURLConnection) new URL(HostSetting.url("https://merchant-api.example/api/merchant/banner/upload"))
                            .openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setRequestProperty("Authorization", "Bearer " + token);
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=".concat(boundary));
                    // Allows 15 s to connect and 60 s between reads of the reply.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(60000);
                    DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                    String fileName = isVideo ? "video.mp4" : "image.jpg";
                    // The display name from the content resolver replaces the default only when
                    // the column exists and holds a non-empty value. A failed query keeps the
                    // default.
                    Cursor cursor = null;
                    try {
                        cursor = bannerManageActivity.getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex("_display_name");
                            if (columnIndex >= 0) {
                                String displayName = cursor.getString(columnIndex);
                                if (displayName != null && !displayName.isEmpty()) {
                                    fileName = displayName;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                        // Keeps the default file name.
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    outputStream.writeBytes("--" + boundary + "\r\n");
                    // The file name is written as UTF-8 because it may contain non-ASCII
                    // characters. writeBytes would keep only the low byte of each char.
                    outputStream.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n").getBytes(StandardCharsets.UTF_8));
                    outputStream.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
                    // The file is copied in 8 KB chunks, so a large video is never held in memory
                    // at once. The file is closed even when the copy fails.
                    try (InputStream inputStream = bannerManageActivity.getContentResolver().openInputStream(uri)) {
                        byte[] buffer = new byte[8192];
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, read);
                        }
                    }
                    // CRLF ends the file part before the closing boundary, whose trailing dashes
                    // mark the end of the body.
                    outputStream.writeBytes("\r\n");
                    outputStream.writeBytes("--" + boundary + "--\r\n");
                    outputStream.flush();
                    outputStream.close();
                    // The reply is read only after the body is flushed and closed. readResponse
                    // supplies the JSON text.
                    String response = BannerManageActivity.readResponse(connection);
                    JSONObject jsonObject = new JSONObject(response);
                    // A JSON code of 200 means success: BannerTask 3 runs on the UI thread and
                    // BannerTask 1 on a new thread. Any other code shows the server's msg, or a
                    // default upload-failed text when msg is missing.
                    if (jsonObject.optInt("code") == 200) {
                        bannerManageActivity.runOnUiThread(new BannerTask(bannerManageActivity, 3));
                        new Thread(new BannerTask(bannerManageActivity, 1)).start();
                        return;
                    }
                    bannerManageActivity.showMessage(jsonObject.optString("msg", "上传失败"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    bannerManageActivity.showMessage("上传失败：" + e.getMessage());
                }
                return;
            }
            default:
                HelpCenterActivity helpCenterActivity = (HelpCenterActivity) target;
                String str = (String) payload;
                // Code 200 shows a long thank-you toast and clears both feedback fields. Any other
                // code shows the payload message, or a default failure text when that message is
                // null or empty.
                if (argument == 200) {
                    Toast.makeText(helpCenterActivity, "反馈提交成功，感谢您的建议！", Toast.LENGTH_LONG).show();
                    helpCenterActivity.etFeedback.setText("");
                    helpCenterActivity.etContact.setText("");
                    return;
                } else {
                    if (TextUtils.isEmpty(str)) {
                        str = "提交失败";
                    }
                    Toast.makeText(helpCenterActivity, str, Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
