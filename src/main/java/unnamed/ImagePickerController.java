package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.io.InputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks one image from the gallery and uploads it through upload/image with {@link #uploadType} as
 * its type; the url the server returns (or an error text) goes to {@link #callback}. The pick
 * result arrives at the host activity, which hands it on to the current fragment's
 * onActivityResult.
 */
public final class ImagePickerController implements Callback<ApiResponse<Map<String, String>>> {
    public static final int REQUEST_PICK_IMAGE = 7301;
    public final Activity activity;
    public String uploadType;
    public StringCallback callback;

    public ImagePickerController(Activity activity) {
        this.activity = activity;
    }

    public void pick() {
        this.activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            handle(data.getData());
        }
    }

    /** Uploads the image behind uri; an unreadable uri is reported through the callback. */
    public void handle(Uri uri) {
        try (InputStream in = this.activity.getContentResolver().openInputStream(uri)) {
            String mime = this.activity.getContentResolver().getType(uri);
            RequestBody body = RequestBody.create(Okio.buffer(Okio.source(in)).readByteArray(), MediaType.parse(mime != null ? mime : "image/jpeg"));
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", "image." + (mime != null && mime.endsWith("png") ? "png" : "jpg"), body);
            RetrofitClient.getApiService().uploadImage(part, RequestBody.create(this.uploadType, MediaType.parse("text/plain"))).enqueue(this);
        } catch (Exception e) {
            this.callback.onError("图片读取失败：" + e.getMessage());
        }
    }

    @Override
    public void onResponse(Call<ApiResponse<Map<String, String>>> call, Response<ApiResponse<Map<String, String>>> response) {
        ApiResponse<Map<String, String>> body = response.body();
        if (response.isSuccessful() && body != null && body.isSuccess() && body.getData() != null) {
            this.callback.onSuccess(body.getData().get("url"));
        } else {
            this.callback.onError(body != null && body.getMsg() != null ? body.getMsg() : "HTTP " + response.code());
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<Map<String, String>>> call, Throwable t) {
        this.callback.onError(t.getMessage());
    }
}
