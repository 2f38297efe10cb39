/*
 * Handles the positive button of three dialogs, chosen by kind: kind 0 validates an add-dish form
 * and posts saveDish, kind 1 sends an order refusal from the order list, and every other kind
 * sends the same refusal from the workbench. The host and the three inputs are untyped and cast
 * per kind, so the caller must pass the matching types in the matching order or a
 * ClassCastException follows. Each request is enqueued, so its result arrives later in the
 * callback it is given.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tormedor.xinfenshopmerchant.activity.HotelManageActivity;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.fragment.OrderFragment;
import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.HashMap;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object input3;
    public final Object input1;
    public final Object host;
    public final Object input2;

    public DialogConfirmListener(Object host, Object input1, Object input2, Object input3, int kind) {
        this.kind = kind;
        this.host = host;
        this.input1 = input1;
        this.input2 = input2;
        this.input3 = input3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                HotelManageActivity hotelManageActivity = (HotelManageActivity) host;
                EditText nameInput = (EditText) input1;
                EditText priceInput = (EditText) input2;
                Spinner spinner = (Spinner) input3;
                String name = TextUtil.trimmedText(nameInput);
                String priceText = TextUtil.trimmedText(priceInput);
                // Both trimmed fields must be non-empty; if either is empty, the fill-in toast at
                // the end is shown and no request is sent.
                if (!name.isEmpty() && !priceText.isEmpty()) {
                    double price;
                    // A price such as "12.5" parses to 12.5, while "12,5" or "abc" throws, shows a
                    // toast and returns before any request.
                    try {
                        price = Double.parseDouble(priceText);
                    } catch (NumberFormatException e) {
                        Toast.makeText(hotelManageActivity, "请输入正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int selectedItemPosition = spinner.getSelectedItemPosition();
                    // The spinner position indexes categoryList directly, so the spinner must list
                    // categories in the same order or the wrong categoryId is sent.
                    JsonObject categoryItem = (JsonObject) hotelManageActivity.categoryList.get(selectedItemPosition);
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("merchantId", hotelManageActivity.merchantId);
                    hashMap.put("categoryId", categoryItem.get("categoryId").getAsString());
                    hashMap.put("name", name);
                    hashMap.put("price", Double.valueOf(price));
                    String imageUrl = hotelManageActivity.imageUrl;
                    // imageUrl is added only when it is set and non-empty, so a dish without an
                    // image leaves the key out of the map.
                    if (imageUrl != null && !imageUrl.isEmpty()) {
                        hashMap.put("imageUrl", hotelManageActivity.imageUrl);
                    }
                    RetrofitClient.getApiService().saveDish(hashMap).enqueue(new HotelManageCallback(hotelManageActivity, 2));
                    return;
                }
                Toast.makeText(hotelManageActivity, "请填写完整", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                OrderFragment orderFragment = (OrderFragment) host;
                MerchantOrderBean merchantOrderBean = (MerchantOrderBean) input1;
                String[] reasons = (String[]) input2;
                int[] selected = (int[]) input3;
                // Only the first entry of selected is read, and it picks the reason; this lookup
                // sits outside the try, so a bad index throws rather than showing the toast.
                String reason = reasons[selected[0]];
                try {
                    RetrofitClient.getApiService().refuseOrder(merchantOrderBean.getOrderId(), reason).enqueue(new OrderRequestCallback(orderFragment, merchantOrderBean, 0));
                    return;
                } catch (Exception e) {
                    Toast.makeText(orderFragment.context, "取消失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                WorkbenchFragment workbenchFragment = (WorkbenchFragment) host;
                MerchantOrderBean merchantOrderBean2 = (MerchantOrderBean) input1;
                String[] strArr2 = (String[]) input2;
                int[] iArr2 = (int[]) input3;
                // Here the index lookup is inside the try, so a bad index ends in a toast.
                try {
                    String str3 = strArr2[iArr2[0]];
                    // TaskDispatcher kind 13 is given the order bean along with the fragment.
                    RetrofitClient.getApiService().refuseOrder(merchantOrderBean2.getOrderId(), str3).enqueue(new TaskDispatcher(workbenchFragment, 13, merchantOrderBean2));
                    return;
                } catch (Exception e2) {
                    Toast.makeText(workbenchFragment.context, "取消失败：" + e2.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }
}
