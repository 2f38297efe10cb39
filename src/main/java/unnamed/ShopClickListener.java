/*
 * Handles every clickable entry of the Mine tab with one listener type, picking the action by
 * kind. Some kinds open dialogs: business time, delivery range, WeChat QR code, withdrawal and
 * printer connection. Others open the account, banner, help and about screens, run the version
 * check, confirm logout, upload the avatar or load withdraw records. Dialog buttons get further
 * listeners built on the same fragment. So its fields, such as open and close time, delivery range
 * and balance, fill the inputs and take the results. The DialogInterface onClick serves kind 6 and
 * needs the dialogView kept when the business-time dialog was built.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.activity.AboutActivity;
import com.tormedor.xinfenshopmerchant.activity.AccountSafeActivity;
import com.tormedor.xinfenshopmerchant.activity.BannerManageActivity;
import com.tormedor.xinfenshopmerchant.activity.HelpCenterActivity;
import com.tormedor.xinfenshopmerchant.fragment.MineFragment;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;
import com.tormedor.xinfenshopmerchant.utils.VersionUpdateHelper;

/**
 * Clicks of the Mine tab; kind is the entry (see MineFragment.initListener). Kind 6 is the save
 * button of the business-time dialog, whose view it keeps.
 */
public final class ShopClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final MineFragment fragment;
    public final int kind;
    /**
     * Null except for kind 6, where it holds the inflated dialog_business_time layout that the
     * save button reads.
     */
    public final View dialogView;

    public ShopClickListener(MineFragment fragment, int kind) {
        // Uses no dialog view, which fits every kind handled by the View click.
        this(fragment, kind, null);
    }

    public ShopClickListener(MineFragment fragment, int kind, View dialogView) {
        this.fragment = fragment;
        this.kind = kind;
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(View v) {
        MineFragment f = fragment;
        switch (kind) {
            case 0: {
                // Inflated with no parent because AlertDialog attaches it through setView.
                View view = LayoutInflater.from(f.context).inflate(R.layout.dialog_business_time, null);
                ((EditText) view.findViewById(R.id.et_open_time)).setText(f.openTime);
                ((EditText) view.findViewById(R.id.et_close_time)).setText(f.closeTime);
                // Save gets a kind-6 listener holding this view, so onClick(DialogInterface, int)
                // below reads the edited times, while 取消 passes null and only closes.
                new AlertDialog.Builder(f.context).setTitle("营业时间").setView(view)
                        .setPositiveButton("保存", new ShopClickListener(f, 6, view))
                        .setNegativeButton("取消", null).show();
                return;
            }
            case 1: {
                EditText input = new EditText(f.context);
                // The number class with the decimal flag accepts values like 3.5 but no minus
                // sign.
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                input.setText(f.deliveryRangeKm);
                new AlertDialog.Builder(f.context).setTitle("配送范围（公里）").setView(input)
                        .setPositiveButton("保存", new DialogActionListener(f, 5, input))
                        .setNegativeButton("取消", null).show();
                return;
            }
            case 2:
                // The shop id is read from the session key shop_id, and an empty string is passed
                // when it is absent.
                f.startActivity(new Intent(f.context, AccountSafeActivity.class).putExtra("shopId",
                        ((SharedPreferences) ShopSession.getInstance(f.context).target).getString("shop_id", "")));
                return;
            case 3:
                f.startActivity(new Intent(f.context, BannerManageActivity.class));
                return;
            case 4: {
                View view = LayoutInflater.from(f.context).inflate(R.layout.dialog_wx_qrcode, null);
                ImageView qrView = view.findViewById(R.id.iv_wx_qrcode);
                TextView statusView = view.findViewById(R.id.tv_qr_status);
                view.findViewById(R.id.tv_upload_qr).setOnClickListener(new MultiActionClickListener(f, qrView, statusView, 3));
                new AlertDialog.Builder(f.context).setTitle("微信群二维码").setView(view)
                        .setNegativeButton("关闭", null).show();
                // The current code is requested once the dialog is showing, and QrLoadCallback
                // fills qrView and statusView when the answer comes.
                RetrofitClient.getApiService().getWxQrCode().enqueue(new QrLoadCallback(f, qrView, statusView));
                return;
            }
            case 5:
                f.showShopSettingDialog();
                return;
            case 7:
                f.startActivity(new Intent(f.context, HelpCenterActivity.class));
                return;
            case 8:
                new VersionUpdateHelper(f.getActivity()).manualCheckAndShow();
                return;
            case 9:
                f.startActivity(new Intent(f.context, AboutActivity.class));
                return;
            case 10:
                new AlertDialog.Builder(f.context).setTitle("退出登录").setMessage("确定退出当前账号吗？")
                        .setPositiveButton("退出", new MultiActionDialogListener(4, f))
                        .setNegativeButton("取消", null).show();
                return;
            case 11:
                f.uploadAvatar(f.shopAvatarView);
                return;
            case 12: {
                View view = LayoutInflater.from(f.context).inflate(R.layout.dialog_withdraw, null);
                EditText amountInput = view.findViewById(R.id.et_withdraw_amount);
                TextUtil.setFormattedText("%.2f", new Object[]{f.withdrawableBalance}, "可提现余额：¥", view.findViewById(R.id.tv_withdraw_available));
                // create() rather than show(), so the cancel and confirm listeners below can hold
                // the dialog before it appears.
                AlertDialog dialog = new AlertDialog.Builder(f.context).setView(view).create();
                view.findViewById(R.id.tv_withdraw_all).setOnClickListener(new ListItemClickListener(f, 6, amountInput));
                view.findViewById(R.id.tv_cancel).setOnClickListener(new DialogDismissListener(dialog, 2));
                view.findViewById(R.id.tv_confirm).setOnClickListener(new MultiActionClickListener(f, amountInput, dialog, 4));
                dialog.show();
                return;
            }
            case 13:
                RetrofitClient.getApiService().getWithdrawRecords(1, 50).enqueue(new WithdrawCallback(f));
                return;
            // Every kind without its own case ends up here, so any unlisted kind opens the printer
            // dialog.
            default: {
                View view = LayoutInflater.from(f.context).inflate(R.layout.dialog_print_connect, null);
                TextView statusView = view.findViewById(R.id.tv_bt_status);
                // The status is read once when the dialog opens, from the shared printer instance.
                statusView.setText(BluetoothPrintHelper.getInstance().connected ? "已连接" : "未连接");
                view.findViewById(R.id.tv_bt_connect).setOnClickListener(new ListItemClickListener(f, 5, statusView));
                new AlertDialog.Builder(f.context).setTitle("打印配置").setView(view)
                        .setNegativeButton("关闭", null).show();
            }
        }
    }

    /**
     * Kind 6: saves the business time from the dialog; the tab shows it at once and the toast
     * follows the server's answer (ShopInfoCallback 4).
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both times are read from the view kept for kind 6, so dialogView must not be null here.
        String open = TextUtil.textOf(dialogView.findViewById(R.id.et_open_time));
        String close = TextUtil.textOf(dialogView.findViewById(R.id.et_close_time));
        // If either field is empty, the method stops here with a toast, and nothing is stored or
        // sent.
        if (open.isEmpty() || close.isEmpty()) {
            Toast.makeText(fragment.context, "请输入营业时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // The next kind-0 dialog fills its fields from these values.
        fragment.openTime = open;
        fragment.closeTime = close;
        // Joined as open-close, so 09:00 and 21:00 show as 09:00-21:00.
        fragment.businessTimeView.setText(open + "-" + close);
        RetrofitClient.getApiService().updateBusinessTime(open, close).enqueue(new ShopInfoCallback(fragment, 4));
    }
}
