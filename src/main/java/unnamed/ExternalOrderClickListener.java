/*
 * Serves as the click listener for every control of the external order form, chosen by the action
 * number, and as the Retrofit callback for the submit. Action 6 checks the form, disables the
 * submit button and enqueues addExternalOrder with this same object as callback; both callback
 * methods enable the button again. Actions 1 to 4 map onto PLATFORMS at index action − 1, and
 * action 5 switches to a typed platform marked by the sentinel __custom__.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.ExternalOrderActivity;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * External order screen: 0 back, 1-4 preset platforms, 5 a custom platform name, 6 submit (and
 * the reply to the submit).
 */
public final class ExternalOrderClickListener implements View.OnClickListener, Callback {
    private static final String[] PLATFORMS = {"美团", "饿了么", "京东", "抖音"};
    public final ExternalOrderActivity activity;
    public final int action;

    public ExternalOrderClickListener(ExternalOrderActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        ExternalOrderActivity a = activity;
        switch (action) {
            case 0:
                a.finish();
                return;
            case 5:
                // The sentinel makes submit read the custom input instead of a preset name.
                a.selectedPlatform = "__custom__";
                a.customPlatformInput.setVisibility(View.VISIBLE);
                a.refreshPlatformButtons();
                return;
            case 6:
                // A blank custom field yields an empty platform, which fails the check below.
                String platform = "__custom__".equals(a.selectedPlatform) ? TextUtil.getText(a.customPlatformInput) : a.selectedPlatform;
                String name = TextUtil.getText(a.receiverNameInput);
                String phone = TextUtil.getText(a.receiverPhoneInput);
                String address = TextUtil.getText(a.receiverAddressInput);
                // The platform is checked first, so with both missing only the platform message
                // shows; goods name and remark are optional.
                String error = platform.isEmpty() ? "请选择或填写平台"
                        : name.isEmpty() || phone.isEmpty() || address.isEmpty() ? "请填写收货人姓名、电话和地址" : null;
                if (error != null) {
                    Toast.makeText(a, error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stays disabled until a reply or failure arrives, so repeat taps cannot submit
                // twice.
                a.submitButton.setEnabled(false);
                RetrofitClient.getApiService().addExternalOrder(platform, name, phone, address, TextUtil.getText(a.goodsNameInput),
                        TextUtil.getText(a.remarkInput), 0.0, 0.0).enqueue(this);
                return;
            default:
                // Action 1 gives index 0, action 4 gives index 3; any other unhandled action falls
                // outside the array and throws ArrayIndexOutOfBoundsException.
                a.selectPlatform(PLATFORMS[action - 1]);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        ApiResponse body = (ApiResponse) response.body();
        activity.submitButton.setEnabled(true);
        // Both HTTP success and the body's own success flag are required; a body with a failure
        // flag shows its msg.
        if (response.isSuccessful() && body != null && body.isSuccess()) {
            Toast.makeText(activity, "外部订单已录入", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, "录入失败：" + (body != null ? body.getMsg() : "请求失败"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A network failure only enables the button again and shows the exception text, leaving
        // the form as it was.
        activity.submitButton.setEnabled(true);
        Toast.makeText(activity, "网络错误：" + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
