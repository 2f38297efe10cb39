/*
 * Handles the save tap in a shop-info dialog. It reads name, phone, opening and closing times,
 * delivery range and the chosen category. An empty name or phone is rejected with a toast;
 * otherwise the values are copied into the fragment and sent to the server as one map. The button
 * is disabled before the request and re-enabled here only if building or enqueuing the call
 * throws. ShopRequestCallback receives the button, category and dialog for the response.
 */
package unnamed;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.fragment.MineFragment;
import com.tormedor.xinfenshopmerchant.net.ApiService;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.HashMap;

public final class ShopInfoSaveListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final EditText nameInput;
    public final EditText phoneInput;
    public final EditText openTimeInput;
    public final EditText closeTimeInput;
    public final EditText rangeInput;
    public final Spinner categorySpinner;
    public final TextView saveButton;
    public final MineFragment fragment;

    /**
     * The five EditText arguments are, in order, the name, phone, opening time, closing time and
     * range inputs.
     */
    public ShopInfoSaveListener(MineFragment mineFragment, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5, Spinner spinner, TextView textView, AlertDialog alertDialog) {
        this.fragment = mineFragment;
        this.nameInput = editText;
        this.phoneInput = editText2;
        this.openTimeInput = editText3;
        this.closeTimeInput = editText4;
        this.rangeInput = editText5;
        this.categorySpinner = spinner;
        this.saveButton = textView;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog alertDialog = this.dialog;
        String name = TextUtil.textOf(this.nameInput);
        String phone = TextUtil.textOf(this.phoneInput);
        String openTime = TextUtil.textOf(this.openTimeInput);
        String closeTime = TextUtil.textOf(this.closeTimeInput);
        String range = TextUtil.textOf(this.rangeInput);
        String str = (String) this.categorySpinner.getSelectedItem();
        MineFragment mineFragment = this.fragment;
        // Name is checked before phone, so with both empty only the name prompt shows. Times,
        // range and category are not validated.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mineFragment.context, "请输入门店名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mineFragment.context, "请输入联系电话", Toast.LENGTH_SHORT).show();
        } else {
            // The fragment fields are updated before the request is sent, so they hold the new
            // values even if saving later fails.
            mineFragment.shopName = name;
            mineFragment.shopPhone = phone;
            mineFragment.openTime = openTime;
            mineFragment.closeTime = closeTime;
            mineFragment.deliveryRangeKm = range;
            mineFragment.shopCategory = str;
            TextView textView = this.saveButton;
            // Disabling the button stops repeated taps from sending duplicate requests while this
            // one is pending.
            textView.setEnabled(false);
            Toast.makeText(mineFragment.context, "保存中...", Toast.LENGTH_SHORT).show();
            // Falls back to 3.0 when the range is not a number
            double d = 3.0d;
            try {
                // For example, "5" gives 5.0, while an empty or non-numeric range throws here and
                // leaves 3.0 in place.
                d = Double.parseDouble(range);
            } catch (Exception unused) {
            }
            try {
                ApiService apiService = RetrofitClient.getApiService();
                HashMap hashMap = new HashMap();
                hashMap.put("shopName", name);
                hashMap.put("shopPhone", phone);
                // The times are joined with a dash: "09:00" and "21:00" give "09:00-21:00", and
                // two empty fields give just "-".
                hashMap.put("businessHours", openTime + "-" + closeTime);
                hashMap.put("deliveryRange", Double.valueOf(d));
                hashMap.put("category", str);
                // When an avatar URL is set, it is made absolute and sent under both the
                // shopAvatar and avatar keys.
                if (!TextUtils.isEmpty(mineFragment.shopAvatarUrl)) {
                    String absoluteUrl = MineFragment.toAbsoluteUrl(mineFragment.shopAvatarUrl);
                    hashMap.put("shopAvatar", absoluteUrl);
                    hashMap.put("avatar", absoluteUrl);
                }
                apiService.updateShopInfo(hashMap).enqueue(new ShopRequestCallback(mineFragment, textView, str, alertDialog, 7));
            } catch (Exception e) {
                textView.setEnabled(true);
                Toast.makeText(mineFragment.context, "门店信息保存失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
