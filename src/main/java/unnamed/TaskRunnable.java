/*
 * Runs one of several jobs chosen by taskType, reading three untyped arguments whose meaning
 * depends on that type. Type 0 compresses a picked image, uploads it as multipart data and reports
 * the returned url or an error to a callback on the main thread. Type 3 posts feedback as JSON and
 * hands the reply's code and message, or the exception, to the main thread. Type 4 renders a
 * poster and stores it in shared Pictures storage, then reports through the fragment's activity.
 * Every other type builds a send intent aimed at one fixed app package, falling back to a text
 * chooser and then to a toast.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.ChatActivity;
import com.tormedor.xinfenshopmerchant.activity.HelpCenterActivity;
import com.tormedor.xinfenshopmerchant.bean.MerchantUserBean;
import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;
import com.tormedor.xinfenshopmerchant.net.ChatApiClient;
import com.tormedor.xinfenshopmerchant.net.ChatApiService;
import com.tormedor.xinfenshopmerchant.net.HostSetting;
import com.tormedor.xinfenshopmerchant.utils.ChatImageUploader;
import com.tormedor.xinfenshopmerchant.utils.MerchantUserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    /**
     * Only 0, 3 and 4 have their own cases; any other value, including 1 and 2, runs the default
     * share branch.
     */
    public final int taskType;
    /**
     * Each branch casts these arguments outside its try block, so a taskType paired with the wrong
     * argument types throws ClassCastException straight out of run().
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public TaskRunnable(Object firstArg, Object secondArg, Object thirdArg, int taskType) {
        this.taskType = taskType;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void run() {
        // Serves as the fallback value for the optString lookups of url and msg below.
        String str = "";
        switch (this.taskType) {
            case 0:
                ChatActivity chatActivity = (ChatActivity) this.firstArg;
                Uri uri = (Uri) this.secondArg;
                ChatCallback chatCallback = (ChatCallback) this.thirdArg;
                // A main-looper handler makes every callback below run on the UI thread, whichever
                // thread runs this task.
                Looper mainLooper = Looper.getMainLooper();
                Handler handler = new Handler(mainLooper);
                try {
                    File imageFile = ChatImageUploader.compressToFile(chatActivity, uri);
                    // A null file from compressToFile is reported at once, and nothing is
                    // uploaded.
                    if (imageFile == null) {
                        handler.post(() -> chatCallback.onError(""));
                        return;
                    }
                    MediaType mediaType = MediaType.parse("image/jpeg");
                    RequestBody create = RequestBody.create(mediaType, imageFile);
                    // The server receives the compressed file under the form field "file", using
                    // the file's own name.
                    MultipartBody.Part createFormData = MultipartBody.Part.createFormData("file", imageFile.getName(), create);
                    ChatApiService api = ChatApiClient.getApi();
                    // Only failures of the request itself or of parsing its reply land in the
                    // inner catch. Failures in resolving the file, building the part or getting
                    // the API reach the outer catch.
                    try {
                        // execute() is synchronous and blocks the thread running this task until
                        // the reply arrives or fails.
                        ResponseBody body = api.uploadChatImageRaw(createFormData).execute().body();
                        if (body != null) {
                            JSONObject jSONObject = new JSONObject(body.string());
                            // With a default of 0, a reply that has no code field is treated as a
                            // failure.
                            if (jSONObject.optInt("code", 0) == 200) {
                                // A reply without a "data" object throws here and lands in the
                                // inner catch.
                                String optString = jSONObject.getJSONObject("data").optString("url", str);
                                if (!optString.isEmpty()) {
                                    // The url and callback go to ResultRunnable with kind 2, which
                                    // runs on the main thread.
                                    handler.post(new ResultRunnable(chatCallback, 2, optString));
                                    return;
                                }
                            }
                        }
                        // A null body, a code other than 200, and an empty url are errors too.
                        handler.post(() -> chatCallback.onError(""));
                        return;
                    } catch (Exception e) {
                        handler.post(() -> chatCallback.onError(""));
                        return;
                    }
                } catch (Exception e2) {
                    // Only this outer path logs the exception; failures caught by the inner catch
                    // are reported without a log entry.
                    Log.e("ChatImageUploader", "upload", e2);
                    handler.post(() -> chatCallback.onError(""));
                    return;
                }
            case 3:
                final HelpCenterActivity helpCenterActivity = (HelpCenterActivity) this.firstArg;
                String str2 = (String) this.secondArg;
                String str3 = (String) this.thirdArg;
                HttpURLConnection httpURLConnection2 = null;
                try {
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("source", "merchant");
                    jSONObject2.put("content", str2);
                    jSONObject2.put("contact", str3);
                    // A model "X1" on release "13" gives "X1 / Android 13".
                    jSONObject2.put("deviceInfo", Build.MODEL + " / Android " + Build.VERSION.RELEASE);
                    // A missing or unreadable stored user gives null.
                    MerchantUserBean merchantUserBean = MerchantUserManager.getInstance(helpCenterActivity).getCurrentUser();
                    String merchantId = merchantUserBean != null ? merchantUserBean.getMerchantId() : null;
                    // An empty or missing id leaves merchantId out of the payload entirely.
                    if (!TextUtils.isEmpty(merchantId)) {
                        try {
                            // The id is sent as a JSON number; a non-numeric id such as "abc", or
                            // one beyond int range such as "3000000000", throws and is swallowed,
                            // so the key is simply omitted.
                            jSONObject2.put("merchantId", Integer.parseInt(merchantId));
                        } catch (Exception e3) {
                        }
                    }
                    byte[] bytes = jSONObject2.toString().getBytes(StandardCharsets.UTF_8);
                    httpURLConnection2 = (HttpURLConnection) new URL(HostSetting.url("https://shop-api.example/api/feedback/submit")).openConnection();
                    httpURLConnection2.setRequestMethod("POST");
                    httpURLConnection2.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    // Connect and read each time out after 10000 ms, and either timeout lands in
                    // the catch below.
                    httpURLConnection2.setConnectTimeout(10000);
                    httpURLConnection2.setReadTimeout(10000);
                    httpURLConnection2.setDoOutput(true);
                    // Closing the stream here ensures the body has been fully written before
                    // getResponseCode reads the reply.
                    try (OutputStream outputStream2 = httpURLConnection2.getOutputStream()) {
                        outputStream2.write(bytes);
                    }
                    int responseCode = httpURLConnection2.getResponseCode();
                    // A 2xx status reads the normal stream, and any other status reads the error
                    // stream; if the error stream is null, read throws and the failure path runs.
                    InputStream errorStream = responseCode >= 200 && responseCode < 300 ? httpURLConnection2.getInputStream() : httpURLConnection2.getErrorStream();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] bArr = new byte[4096];
                    while (true) {
                        int read = errorStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        byteArrayOutputStream.write(bArr, 0, read);
                    }
                    // A body that is not JSON throws JSONException, which is reported through the
                    // catch below.
                    JSONObject jSONObject3 = new JSONObject(new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8));
                    // A reply without a code field is passed on as 500.
                    final int optInt = jSONObject3.optInt("code", 500);
                    final String optString2 = jSONObject3.optString("msg", str);
                    // The code and message go together to MultiTaskRunnable with kind 2 on the
                    // main thread.
                    new Handler(Looper.getMainLooper()).post(new MultiTaskRunnable(helpCenterActivity, optInt, 2, optString2));
                } catch (Exception e4) {
                    e4.printStackTrace();
                    // Any failure, from JSON building through reading the reply, is sent to
                    // ResultRunnable with kind 4.
                    new Handler(Looper.getMainLooper()).post(new ResultRunnable(helpCenterActivity, 4, e4));
                } finally {
                    // The connection is disconnected on both the success path and the failure
                    // path.
                    if (httpURLConnection2 != null) {
                        httpURLConnection2.disconnect();
                    }
                }
                return;
            case 4:
                WorkbenchFragment workbenchFragment = (WorkbenchFragment) this.firstArg;
                String str4 = (String) this.secondArg;
                String str5 = (String) this.thirdArg;
                try {
                    byte[] buildPosterImage = WorkbenchFragment.buildPosterImage(str4, str5);
                    // A clock value of 12345 gives "shop_poster_12345.png", so successive saves
                    // get different names.
                    StringBuilder sb = new StringBuilder("shop_poster_");
                    sb.append(System.currentTimeMillis());
                    sb.append(".png");
                    String sb2 = sb.toString();
                    // From API 29 on, the image goes through MediaStore under a relative path, and
                    // the insert itself registers it; older versions write a plain file and then
                    // ask the media scanner to index it.
                    if (Build.VERSION.SDK_INT >= 29) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_display_name", sb2);
                        contentValues.put("mime_type", "image/png");
                        contentValues.put("relative_path", "Pictures/ShopPosters");
                        Uri insert = workbenchFragment.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        // A null uri from insert is turned into an exception, so it is reported
                        // like any other failure.
                        if (insert != null) {
                            try (OutputStream openOutputStream = workbenchFragment.context.getContentResolver().openOutputStream(insert)) {
                                openOutputStream.write(buildPosterImage);
                                openOutputStream.flush();
                            }
                        } else {
                            throw new Exception("创建相册文件失败");
                        }
                    } else {
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ShopPosters");
                        // mkdirs returns false for a folder that already exists, so it is called
                        // only when the folder is missing.
                        if (!file.exists() && !file.mkdirs()) {
                            throw new Exception("创建目录失败");
                        }
                        File file2 = new File(file, sb2);
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                            fileOutputStream.write(buildPosterImage);
                            fileOutputStream.flush();
                        }
                        // A null callback means the scan is not awaited; success is reported
                        // before the gallery has indexed the file.
                        MediaScannerConnection.scanFile(workbenchFragment.context, new String[]{file2.getAbsolutePath()}, new String[]{"image/png"}, null);
                    }
                    // getActivity returns null once the fragment is detached, and in that case
                    // neither success nor failure is reported.
                    if (workbenchFragment.getActivity() != null) {
                        // Success goes to ActionRunnable with kind 16 on the UI thread.
                        workbenchFragment.getActivity().runOnUiThread(new ActionRunnable(16, workbenchFragment));
                        return;
                    }
                    return;
                } catch (Exception e6) {
                    if (workbenchFragment.getActivity() != null) {
                        // The exception goes to ResultRunnable with kind 8 on the UI thread.
                        workbenchFragment.getActivity().runOnUiThread(new ResultRunnable(workbenchFragment, 8, e6));
                        return;
                    }
                    return;
                }
            default:
                WorkbenchFragment workbenchFragment2 = (WorkbenchFragment) this.firstArg;
                Uri uri2 = (Uri) this.secondArg;
                String str6 = (String) this.thirdArg;
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // With a uri, the image is shared with the text as its caption; without one,
                    // only the text is sent.
                    if (uri2 != null) {
                        intent.setType("image/png");
                        intent.putExtra(Intent.EXTRA_STREAM, uri2);
                        // Without this flag the receiving app cannot open the image uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intent.setType("text/plain");
                    }
                    intent.putExtra(Intent.EXTRA_TEXT, str6);
                    // Pinning the package means startActivity throws when that app is missing,
                    // which moves control to the fallback below.
                    intent.setPackage("com.tencent.mm");
                    workbenchFragment2.startActivity(intent);
                    // The hint is shown only after startActivity has returned without throwing.
                    Toast.makeText(workbenchFragment2.context, "选“分享到朋友圈”即进入发布页，文案已复制可直接粘贴", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e7) {
                    try {
                        // The fallback drops the image and the package restriction and offers any
                        // app through a chooser, sending the text alone.
                        Intent intent2 = new Intent(Intent.ACTION_SEND);
                        intent2.setType("text/plain");
                        intent2.putExtra(Intent.EXTRA_TEXT, str6);
                        workbenchFragment2.startActivity(Intent.createChooser(intent2, "分享店铺"));
                        return;
                    } catch (Exception e8) {
                        // If even the chooser cannot start, the user only sees this toast.
                        Toast.makeText(workbenchFragment2.context, "未安装微信，店铺链接已复制，可手动粘贴分享", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
        }
    }
}
