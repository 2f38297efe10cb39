package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.DeliverySettingActivity;

/**
 * Save button of the delivery settings (kind 4): start price, fee and radius are kept per shop in
 * the shop session, under the keys the screen reads when it opens.
 */
public final class SaveClickListener implements View.OnClickListener {
    public final DeliverySettingActivity activity;

    public SaveClickListener(int kind, DeliverySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String startPrice = TextUtil.textOf(activity.etStartPrice);
        String fee = TextUtil.textOf(activity.etDeliveryFee);
        String radius = TextUtil.textOf(activity.etDeliveryRadius);
        if (TextUtils.isEmpty(startPrice) || TextUtils.isEmpty(fee) || TextUtils.isEmpty(radius)) {
            Toast.makeText(activity, "请填写完整的配送设置", Toast.LENGTH_SHORT).show();
            return;
        }
        String shopId = activity.shopId;
        ((SharedPreferences) ShopSession.getInstance(activity).target).edit()
                .putString("delivery_start_price_" + shopId, startPrice)
                .putString("delivery_base_fee_" + shopId, fee)
                .putString("delivery_radius_" + shopId, radius).apply();
        Toast.makeText(activity, "配送设置已保存", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
