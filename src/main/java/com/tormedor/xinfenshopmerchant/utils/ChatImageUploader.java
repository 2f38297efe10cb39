/*
 * Uploads a chat image. The picture at a content Uri is decoded, scaled to fit within 1024 px,
 * stored as an 80-quality JPEG in the cache directory, and sent as multipart field "file" through
 * the chat API; the URL the server returns goes to the callback. upload does this on a new
 * background thread and posts each outcome to the main looper, so callbacks run on the UI thread.
 * compressToFile can also be called alone, and then the caller must delete the temporary file.
 */
package com.tormedor.xinfenshopmerchant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tormedor.xinfenshopmerchant.net.ChatApiClient;
import com.tormedor.xinfenshopmerchant.net.ChatApiService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 聊天图片上传工具类
 */
public class ChatImageUploader {

    public interface Callback {
        void onSuccess(String imageUrl);
        void onError(String message);
    }

    /**
     * 上传聊天图片（自动压缩）
     *
     * @param context   应用上下文
     * @param imageUri  图片 Uri（相册或相机拍摄均可）
     * @param callback  上传结果回调（在主线程回调）
     */
    public static void upload(Context context, Uri imageUri, Callback callback) {
        new Thread(() -> {
            // Created on the worker thread but bound to the main looper, so posted callbacks run
            // on the UI thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            try {
                // 1. 压缩图片到临时文件
                File compressedFile = compressToFile(context, imageUri);
                // Null means the Uri could not be opened or its data did not decode as an image.
                if (compressedFile == null) {
                    mainHandler.post(() -> callback.onError(""));
                    return;
                }

                // 2. 上传图片
                RequestBody fileBody = RequestBody.create(
                        MediaType.parse("image/jpeg"), compressedFile);
                MultipartBody.Part part = MultipartBody.Part.createFormData(
                        "file", compressedFile.getName(), fileBody);

                ChatApiService api = ChatApiClient.getApi();

                try {
                    Call<okhttp3.ResponseBody> rawCall = api.uploadChatImageRaw(part);
                    Response<okhttp3.ResponseBody> rawResp = rawCall.execute();
                    // Success needs a body whose JSON code is 200 and whose data.url is non-empty.
                    // A missing code counts as 0, and any other case falls through to onError. A
                    // body that is not JSON, or code 200 without a data object, throws into the
                    // inner catch.
                    if (rawResp.body() != null) {
                        String raw = rawResp.body().string();
                        JSONObject json = new JSONObject(raw);
                        int code = json.optInt("code", 0);

                        if (code == 200) {
                            JSONObject data = json.getJSONObject("data");
                            String url = data.optString("url", "");
                            if (!url.isEmpty()) {
                                mainHandler.post(() -> callback.onSuccess(url));
                                return;
                            }
                        }
                    }
                    mainHandler.post(() -> callback.onError(""));
                } catch (Exception e) {
                    mainHandler.post(() -> callback.onError(""));
                } finally {
                    // Runs after every request outcome, so the temporary JPEG is removed whether
                    // the upload succeeded or not.
                    compressedFile.delete();
                }

            } catch (Exception e) {
                android.util.Log.e("ChatImageUploader", "upload", e);
                mainHandler.post(() -> callback.onError(""));
            }
        }).start();
    }

    /**
     * 压缩图片到临时文件
     */
    public static File compressToFile(Context context, Uri imageUri) throws Exception {
        InputStream is = context.getContentResolver().openInputStream(imageUri);
        if (is == null) return null;
        Bitmap original = android.graphics.BitmapFactory.decodeStream(is);
        is.close();

        if (original == null) return null;

        // 按最大边 1024px 缩放
        int w = original.getWidth(), h = original.getHeight();
        // Fits the longer side to 1024. For example, 2048x1536 gives min(0.5, 0.667) = 0.5,
        // producing 1024x768. Images already within 1024 on both sides get a scale of 1 or more
        // and keep their size.
        float scale = Math.min(1024f / w, 1024f / h);
        if (scale < 1f) {
            int nw = (int) (w * scale), nh = (int) (h * scale);
            Bitmap resized = Bitmap.createScaledBitmap(original, nw, nh, true);
            // createScaledBitmap can return the same object when the size is unchanged, so the
            // original is recycled only when a new bitmap was made.
            if (resized != original) original.recycle();
            original = resized;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        original.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        // Recycled once the JPEG bytes are in memory, since the bitmap is no longer needed.
        original.recycle();

        // The millisecond timestamp gives each call's file its own name in the cache directory.
        File tempFile = new File(context.getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
        java.io.FileOutputStream fos = new java.io.FileOutputStream(tempFile);
        fos.write(bos.toByteArray());
        fos.flush();
        fos.close();

        return tempFile;
    }
}
