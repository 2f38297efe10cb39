/*
 * Handles network responses for the shop qualification screen, with mode choosing the role. In
 * mode 0 it handles a fetched qualification record: it reads the audit status and remark from the
 * result map and shows the status text and color, plus the reason only for rejections. Any other
 * mode handles a submission: it re-enables the submit button, shows a toast, clears the stored
 * image paths and starts a new fetch with a mode-0 callback, so the displayed status refreshes.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.ShopQualActivity;
import com.tormedor.xinfenshopmerchant.net.NetCallback;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.Map;

/**
 * 网络响应处理
 */
public final class ShopQualCallback extends NetCallback {
    public final int mode;
    public final ShopQualActivity activity;

    public ShopQualCallback(ShopQualActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // 未被调用的空方法
    private final void handleMessage(String message) {}

    @Override
    public final void onSuccess(Object result) {
        ShopQualActivity qualActivity = activity;

        switch (mode) {
            case 0:
                Map data = (Map) result;
                if (data == null) {
                    break;
                }

                /** 资质状态（0、待审核 1、已通过 2、已拒绝）*/
                int status = data.get("auditStatus") == null ? 0 : (int) Double.parseDouble(String.valueOf(data.get("auditStatus")));
                /** 审核备注 */
                String remark = String.valueOf(data.get("auditRemark") == null ? "" : data.get("auditRemark"));
                /** 营业执照 */
                String license = String.valueOf(data.get("licensePhoto") == null ? "" : data.get("licensePhoto"));
                /** 餐饮许可证 */
                String foodLicense = String.valueOf(data.get("foodLicensePhoto") == null ? "" : data.get("foodLicensePhoto"));
                // A value whose text is literally "null" is treated as empty, the same as a
                // missing key.
                license = license.equals("null") ? "" : license;
                foodLicense = foodLicense.equals("null") ? "" : foodLicense;

                //显示
                qualActivity.qualStatusView.setText(status == 0 ? "待审核" : (status == 1 ? "已通过" : "已拒绝"));
                // Any status other than 0 or 1 is shown as rejected in red; 0 is orange and 1 is
                // green.
                qualActivity.qualStatusView.setTextColor(status == 0 ? 0xFFFA8C16 : (status == 1 ? 0xFF52C41A : 0xFFE53935));
                if (!TextUtils.isEmpty(remark) && status == 2) {
                    qualActivity.qualRemarkView.setText("拒绝原因：" + remark);
                    qualActivity.qualRemarkView.setVisibility(TextView.VISIBLE);
                } else {
                    qualActivity.qualRemarkView.setVisibility(TextView.GONE);
                }
                break;

            default:
                qualActivity.submitButton.setEnabled(true);
                Toast.makeText(qualActivity, "资质已提交，等待平台审核", Toast.LENGTH_SHORT).show();

                // 清空图片路径
                qualActivity.licensePath = "";
                qualActivity.foodLicensePath = "";

                // 重新加载资质数据
                RetrofitClient.getApiService().getShopQual().enqueue(new ShopQualCallback(qualActivity, 0));
                break;
        }
    }

    @Override
    public final void onFail(String msg) {
        switch (mode) {
            case 0:
                // A failed fetch in mode 0 is ignored. Only a failed submission re-enables the
                // button and shows the error message.
                break;
            default:
                ShopQualActivity qualActivity = activity;
                qualActivity.submitButton.setEnabled(true);
                Toast.makeText(qualActivity, "提交失败：" + msg, Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
