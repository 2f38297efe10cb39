/*
 * Handles the Retrofit answer to saving shop info, using the save button, chosen category and open
 * dialog that the caller passes in. Success needs a non-null body whose isSuccess is true. Then
 * the category is written to the shop session under shop_main_category, the dialog is dismissed
 * and loadShopData refreshes the tab.
 */
package unnamed;

import android.app.AlertDialog;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.fragment.MineFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to the shop-info dialog's save: on success the category becomes the one the main screen
 * reads, the dialog closes and the tab reloads; the save button is enabled again either way.
 */
public final class ShopRequestCallback implements Callback {
    public final MineFragment fragment;
    public final TextView saveButton;
    public final String category;
    public final AlertDialog dialog;

    public ShopRequestCallback(MineFragment fragment, TextView saveButton, String category, AlertDialog dialog, int kind) {
        this.fragment = fragment;
        this.saveButton = saveButton;
        this.category = category;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Enabled first, so every path below, including the early return, leaves the button
        // usable.
        saveButton.setEnabled(true);
        ApiResponse body = (ApiResponse) response.body();
        // A null body also covers a non-2xx reply, which is shown as HTTP plus the status code,
        // such as HTTP 500.
        if (body == null || !body.isSuccess()) {
            Toast.makeText(fragment.context, "门店信息保存失败：" + (body != null ? body.getMsg() : "HTTP " + response.code()), Toast.LENGTH_LONG).show();
            return;
        }
        ShopSession.getInstance(fragment.context).saveString("shop_main_category", category);
        Toast.makeText(fragment.context, "门店信息已保存", Toast.LENGTH_SHORT).show();
        // On failure the dialog stays open, so the entries can be corrected and sent again.
        dialog.dismiss();
        fragment.loadShopData();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        saveButton.setEnabled(true);
        Toast.makeText(fragment.context, "门店信息保存失败：网络异常", Toast.LENGTH_LONG).show();
    }
}
