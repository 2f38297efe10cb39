/*
 * Turns the server's reply to a goods delete or update into changes on GoodsFragment and a toast.
 * A body that is missing or not successful, and a transport failure, all go through fail, whose
 * prefix depends on kind. A successful delete removes the payload from allGoods, recounts the
 * categories and redraws. A successful update only redraws and dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answers of the goods tab's server writes: 24 delete (payload = the GoodsBean), 25 update
 * (payload = the edit dialog, closed on success).
 */
public final class GoodsWriteCallback implements Callback<ApiResponse<String>> {
    public final GoodsFragment fragment;
    public final Object payload;
    public final int kind;

    /**
     * The boolean is accepted and ignored.
     */
    public GoodsWriteCallback(GoodsFragment fragment, Object payload, int kind, boolean unused) {
        this.fragment = fragment;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
        ApiResponse<String> body = response.body();
        if (body == null || !body.isSuccess()) {
            // A missing body, as with an HTTP error, reports the status code instead of a server
            // message.
            fail(body != null ? body.getMsg() : "服务器响应异常: " + response.code());
            return;
        }
        if (kind == 24) {
            // Removal uses the bean's equals, so the payload must be the element held in allGoods.
            fragment.allGoods.remove(payload);
            // Counts are recomputed before the redraw so the category badges match the shortened
            // list.
            fragment.updateCategoryGoodsCount();
            fragment.refreshGoodsList();
            Toast.makeText(fragment.context, "已删除", Toast.LENGTH_SHORT).show();
            return;
        }
        // The edited bean already holds the new values, so the list only redraws.
        fragment.refreshGoodsList();
        Toast.makeText(fragment.context, "商品已更新", Toast.LENGTH_SHORT).show();
        ((AlertDialog) payload).dismiss();
    }

    @Override
    public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
        fail("网络异常，请稍后重试");
    }

    private void fail(String msg) {
        // Any kind other than 24 reads as an update failure.
        Toast.makeText(fragment.context, (kind == 24 ? "删除失败：" : "更新失败：") + msg, Toast.LENGTH_SHORT).show();
    }
}
