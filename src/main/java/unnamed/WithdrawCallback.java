package unnamed;

import android.app.AlertDialog;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.fragment.MineFragment;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to a withdraw application (amount and its dialog), or, without a dialog, the withdraw
 * records, listed in a dialog.
 */
public final class WithdrawCallback implements Callback {
    public final MineFragment fragment;
    public final double amount;
    public final AlertDialog dialog;

    public WithdrawCallback(MineFragment fragment) {
        this(fragment, 0, null);
    }

    public WithdrawCallback(MineFragment fragment, double amount, AlertDialog dialog) {
        this.fragment = fragment;
        this.amount = amount;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call call, Response response) {
        ApiResponse body = (ApiResponse) response.body();
        if (body == null || !body.isSuccess()) {
            Toast.makeText(fragment.context, (dialog != null ? "提现失败：" : "提现记录加载失败：") + (body != null ? body.getMsg() : "HTTP " + response.code()), Toast.LENGTH_SHORT).show();
            return;
        }
        if (dialog != null) {
            fragment.withdrawableBalance -= amount;
            TextUtil.setFormattedText("%.2f", new Object[]{fragment.withdrawableBalance}, "¥", fragment.withdrawableBalanceView);
            Toast.makeText(fragment.context, "提现申请已提交，1-3个工作日到账", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            // The server's balances replace the local estimate.
            RetrofitClient.getApiService().getWalletInfo().enqueue(new ShopInfoCallback(fragment, 2));
            return;
        }
        List<Map> records = (List<Map>) body.getData();
        String[] rows = new String[records == null ? 0 : records.size()];
        for (int i = 0; i < rows.length; i++) {
            Map r = records.get(i);
            // Gson gives amounts as Double; a missing field shows as empty text.
            rows[i] = String.format("¥%.2f  %s\n%s", Double.parseDouble(String.valueOf(r.get("amount"))),
                    r.get("statusText") == null ? "" : r.get("statusText"), r.get("createTime") == null ? "" : r.get("createTime"));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context).setTitle("提现记录").setPositiveButton("关闭", null);
        if (rows.length == 0) builder.setMessage("暂无提现记录"); else builder.setItems(rows, null);
        builder.show();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Toast.makeText(fragment.context, "网络错误：" + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
