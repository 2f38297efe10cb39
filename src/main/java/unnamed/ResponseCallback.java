/*
 * Sends a NetCallback result to one of three screens by kind, casting host to the matching
 * activity. Kind 0 expects a ChatActivity and a MerchantOrderBean, 3 a ShopLoginActivity and a
 * MerchantUserBean, and any other kind is treated as the register screen. On success, chat fills
 * and shows the order card, login stores the session and moves on to the splash screen, and
 * register closes. On failure each screen shows the message. Login and register enable their
 * button again, and chat resets its toggle label.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.ChatActivity;
import com.tormedor.xinfenshopmerchant.activity.ShopLoginActivity;
import com.tormedor.xinfenshopmerchant.activity.ShopRegisterActivity;
import com.tormedor.xinfenshopmerchant.activity.SplashActivity;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.bean.MerchantUserBean;
import com.tormedor.xinfenshopmerchant.net.NetCallback;
import com.tormedor.xinfenshopmerchant.utils.MerchantUserManager;

/**
 * Answers by kind: 0 the chat screen's order detail (fills the order card), 3 login, 4 register.
 */
public final class ResponseCallback extends NetCallback {
    /**
     * Picks the branch in both callbacks, so it must agree with host's type or the casts throw
     * ClassCastException.
     */
    public final int kind;
    public final Object host;

    public ResponseCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onSuccess(Object data) {
        switch (kind) {
            case 0: {
                ChatActivity a = (ChatActivity) host;
                // data is cast without a check, so the request behind kind 0 must produce a
                // MerchantOrderBean.
                MerchantOrderBean order = (MerchantOrderBean) data;
                // The call buttons dial these: userPhone the customer, riderPhone the rider.
                a.userPhone = order.getUserPhone();
                a.riderPhone = order.getRiderPhone();
                a.cardOrderNoView.setText("订单号：" + order.getOrderNo());
                a.cardStatusView.setText(order.getStatus());
                a.cardUserView.setText("顾客：" + order.getUserName());
                a.cardPhoneView.setText("电话：" + order.getUserPhone());
                a.cardAddressView.setText("地址：" + order.getAddress());
                // Pay price is formatted to two decimals, so 12.5 shows as 实付：¥12.50.
                a.cardAmountView.setText(String.format("实付：¥%.2f", order.getPayPrice()));
                a.orderCardLayout.setVisibility(View.VISIBLE);
                // The label now offers to collapse the visible card, and onFail puts back 订单详情.
                a.orderInfoView.setText("收起订单");
                return;
            }
            case 3: {
                ShopLoginActivity a = (ShopLoginActivity) host;
                MerchantUserBean user = (MerchantUserBean) data;
                // RetrofitClient's interceptor reads the token and merchant id from the session;
                // the shop id and category serve the order lists and the main screen's tabs.
                ((SharedPreferences) ShopSession.getInstance(a).target).edit()
                        .putString("merchant_token", user.getToken())
                        .putString("merchant_id", user.getMerchantId())
                        .putString("shop_id", user.getShopId())
                        .putString("shop_main_category", user.getMainCategory())
                        .apply();
                // Login state goes both to the shop session above and to MerchantUserManager.
                MerchantUserManager.getInstance(a).login(user, user.getToken());
                Toast.makeText(a, "登录成功", Toast.LENGTH_SHORT).show();
                // finish drops the login screen so that back from the splash screen does not
                // return to it.
                a.startActivity(new Intent(a, SplashActivity.class));
                a.finish();
                return;
            }
            default: {
                ShopRegisterActivity a = (ShopRegisterActivity) host;
                // Back to the login screen below, where the new account signs in.
                Toast.makeText(a, "注册成功，请登录", Toast.LENGTH_SHORT).show();
                a.finish();
            }
        }
    }

    @Override
    public void onFail(String msg) {
        switch (kind) {
            case 0: {
                ChatActivity a = (ChatActivity) host;
                // Resets the toggle label so it again offers to open the card.
                a.orderInfoView.setText("订单详情");
                Toast.makeText(a, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            case 3: {
                ShopLoginActivity a = (ShopLoginActivity) host;
                // The button is enabled again so the user can retry.
                a.loginButton.setEnabled(true);
                Toast.makeText(a, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                ShopRegisterActivity a = (ShopRegisterActivity) host;
                a.registerButton.setEnabled(true);
                Toast.makeText(a, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
