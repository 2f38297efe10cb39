/*
 * One object serves both steps of the QR dialog. As an upload callback it gets the uploaded url
 * and sends it to the save request, with itself as the Retrofit callback. As that callback it also
 * handles the first GET. Both answers are read the same way, from key url in the response data.
 * Only a POST answer adds the saved toast.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.fragment.MineFragment;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * WeChat group QR code: the uploaded image's url is saved (wx_qrcode/save_url); that answer and
 * GET wx_qrcode both show the saved code in the dialog.
 */
public final class QrLoadCallback implements StringCallback, Callback {
    public final MineFragment fragment;
    public final ImageView qrView;
    public final TextView statusView;

    public QrLoadCallback(MineFragment fragment, ImageView qrView, TextView statusView) {
        this.fragment = fragment;
        this.qrView = qrView;
        this.statusView = statusView;
    }

    @Override
    public void onSuccess(String url) {
        statusView.setText("保存中...");
        // enqueue(this) sends the save answer back into onResponse below.
        RetrofitClient.getApiService().saveWxQrCodeUrl(url).enqueue(this);
    }

    @Override
    public void onError(String errorMsg) {
        // The url never reaches the server here, so the status shows only the upload error.
        statusView.setText("上传失败：" + errorMsg);
    }

    @Override
    public void onResponse(Call call, Response response) {
        ApiResponse body = (ApiResponse) response.body();
        // A null body covers both an empty answer and a non-2xx reply, and then the HTTP code is
        // shown in place of a message.
        if (body == null || !body.isSuccess()) {
            statusView.setText("加载失败：" + (body != null ? body.getMsg() : "HTTP " + response.code()));
            return;
        }
        Map data = (Map) body.getData();
        // A missing data map, or a missing url key, counts as not uploaded yet.
        Object url = data == null ? null : data.get("url");
        if (url == null || TextUtils.isEmpty(url.toString())) {
            statusView.setText("尚未上传二维码");
            return;
        }
        statusView.setText("已上传，可点击上传更换");
        Glide.with(fragment.context).load(MineFragment.toAbsoluteUrl(url.toString())).into(qrView);
        // The first load is a GET and shows the code without a toast.
        if ("POST".equals(call.request().method())) {
            Toast.makeText(fragment.context, "微信群二维码已保存", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        statusView.setText("网络错误：" + t.getMessage());
    }
}
