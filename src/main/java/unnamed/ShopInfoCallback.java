/*
 * Receives Retrofit results for the shop screen and writes them into the MineFragment that created
 * it, with type picking the branch in both onResponse and onFailure. The two load branches fill
 * the fragment's fields and views from the response's data map, and a failed load leaves the
 * screen untouched. A successful avatar upload queues a fresh type 1 callback to reload the shop
 * details. A failed save of business hours or delivery range shows a toast and calls loadShopData,
 * so the screen falls back to the server's values.
 */
package unnamed;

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

// 适配所有门店相关的回调
public final class ShopInfoCallback implements Callback {
   // 1：门店资料，2：余额，3：头像上传，4：营业时间，其他：配送范围
   public final int type;
   public final MineFragment fragment;

   public ShopInfoCallback(MineFragment fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }

   private final void onShopInfoFailure(Call call, Throwable t) {}

   private final void onBalanceFailure(Call call, Throwable t) {}

   @Override
   public void onFailure(Call call, Throwable t) {
     MineFragment fragment = this.fragment;
        switch(type) {
      // Shop detail and balance loads fail with no message and no change to the screen.
      case 1:
      case 2:
            break;
      case 3:
         // An avatar failure shows the exception's message and does not reload the screen.
         Toast.makeText(fragment.context, "头像保存失败：网络异常 " + t.getMessage(), Toast.LENGTH_LONG).show();
            break;
      default:
            // Business time (4) and delivery range: the screen goes back to the server's values.
            Toast.makeText(fragment.context, "保存失败：网络异常", Toast.LENGTH_SHORT).show();
            fragment.loadShopData();
        }
   }

   @Override
   public void onResponse(Call call, Response response) {
     MineFragment fragment = this.fragment;
        switch(type) {
      case 1:
         // Data is applied only when the HTTP status is successful, the body is present, isSuccess
         // is true and data is non-null. Each key below is optional and updates only its own field
         // and view.
         if(response.isSuccessful() && response.body() != null && ((ApiResponse)response.body()).isSuccess() && ((ApiResponse)response.body()).getData() != null) {
            Map data = (Map)((ApiResponse)response.body()).getData();
            if(data.get("shopName") != null) {
                  fragment.shopName = data.get("shopName").toString();
               fragment.shopNameView.setText(fragment.shopName);
            }

            if(data.get("shopPhone") != null) {
                  fragment.shopPhone = data.get("shopPhone").toString();
                  int length = fragment.shopPhone.length();
               TextView toToast = fragment.shopPhoneView;
               StringBuilder builder = new StringBuilder();
                  // Numbers of 11 or more characters keep the first three characters and
                  // everything from index 7 on, so 12345678901 shows as 123****8901. Shorter
                  // numbers are shown in full.
                  toToast.setText(builder.append("联系电话：").append(length >= 11?fragment.shopPhone.substring(0, 3) + "****" + fragment.shopPhone.substring(7):fragment.shopPhone).toString());
            }

            if(data.get("businessHours") != null) {
                  String hours = data.get("businessHours").toString();
               // "09:00-21:00" splits into open 09:00 and close 21:00 ("09:00-" gives an empty
               // close time). With no dash, the whole value becomes the open time.
               if(hours.contains("-")) {
                  // The -1 limit keeps a trailing empty piece, so parts[1] exists even for a value
                  // ending in a dash. A value such as A-B-C uses only the first two pieces.
                  String[] parts = hours.split("-", -1);
                  fragment.openTime = parts[0].trim();
                  fragment.closeTime = parts[1].trim();
               } else {
                  fragment.openTime = hours;
                  // The close time defaults to 22:00, so "09:00" is shown as 09:00-22:00.
                  fragment.closeTime = "22:00";
               }

               fragment.businessTimeView.setText(fragment.openTime + "-" + fragment.closeTime);
            }

            if(data.get("deliveryRange") != null) {
               fragment.deliveryRangeKm = data.get("deliveryRange").toString();
               fragment.deliveryRangeView.setText(fragment.deliveryRangeKm + "公里");
            }

            if(data.get("category") != null) {
               fragment.shopCategory = data.get("category").toString();
               // The category is also saved to ShopSession under the key shop_main_category.
               ShopSession.getInstance(fragment.context).saveString("shop_main_category", fragment.shopCategory);
            }

            // A missing or empty avatar keeps the current image. The stored path is made absolute
            // before Glide loads it, and any exception raised along the way is swallowed.
            if(data.get("shopAvatar") != null && !data.get("shopAvatar").toString().isEmpty()) {
               try {
                  String avatarUrl = MineFragment.toAbsoluteUrl(fragment.shopAvatarUrl = data.get("shopAvatar").toString());
                  Glide.with(fragment.context).load(avatarUrl).fitCenter().into(fragment.shopAvatarView);
               } catch (Exception e) {
                  ;
               }
            }
         }
            break;
      case 2:
         if(response.isSuccessful() && response.body() != null && ((ApiResponse)response.body()).isSuccess() && ((ApiResponse)response.body()).getData() != null) {
            Map data = (Map)((ApiResponse)response.body()).getData();
            if(data.get("balance") != null) {
                  fragment.withdrawableBalance = Double.parseDouble(data.get("balance").toString());
                  // The value is parsed from its string form and formatted with %.2f, so 12.5
                  // becomes 12.50, and the ¥ sign is passed along with it to the view.
                  TextUtil.setFormattedText("%.2f", new Object[]{Double.valueOf(fragment.withdrawableBalance)}, "¥", fragment.withdrawableBalanceView);
            }

            if(data.get("pendingAmount") != null) {
               fragment.pendingAmount = Double.parseDouble(data.get("pendingAmount").toString());
                  TextUtil.setFormattedText("%.2f", new Object[]{Double.valueOf(fragment.pendingAmount)}, "¥", fragment.pendingAmountView);

            }
         }
            break;
      case 3:
         // An upload needs only isSuccess, because no data is read from the answer.
         if(response.isSuccessful() && response.body() != null && ((ApiResponse)response.body()).isSuccess()) {
            Toast.makeText(fragment.context, "门店头像已更新，用户端已同步", Toast.LENGTH_SHORT).show();

            try {
               // Reloads the shop details through a type 1 callback so the views show what the
               // server now holds. An exception while queuing the call is ignored.
               RetrofitClient.getApiService().getShopInfo().enqueue(new ShopInfoCallback(fragment, 1));
            } catch (Exception e) {
               ;
            }
         } else {
            // Retrofit leaves body() null for unsuccessful HTTP statuses, so those show the status
            // code, as in HTTP 500.
            String msg = response.body() != null?((ApiResponse)response.body()).getMsg():"HTTP " + response.code();
            Toast.makeText(fragment.context, "头像保存失败：" + msg, Toast.LENGTH_LONG).show();
         }
            break;
      default:
         // "已保存" only for a successful answer; otherwise the server's values are shown again.
         if(response.isSuccessful() && response.body() != null && ((ApiResponse)response.body()).isSuccess()) {
            // Type 4 means business hours, and any other type that reaches this branch is reported
            // as delivery range.
            Toast.makeText(fragment.context, type == 4 ? "营业时间已保存" : "配送范围已保存", Toast.LENGTH_SHORT).show();
         } else {
            Toast.makeText(fragment.context, "保存失败：" + (response.body() != null ? ((ApiResponse)response.body()).getMsg() : "HTTP " + response.code()), Toast.LENGTH_SHORT).show();
            fragment.loadShopData();
         }
        }
   }
}
