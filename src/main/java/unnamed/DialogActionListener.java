/*
 * Handles a dialog button click by switching on actionType: seven known values each cast target
 * and payload to the host screen and data type that action expects, and any other value starts an
 * APK update download. Rejecting an after-sale refund takes two clicks. The first checks the typed
 * reason and opens a final-confirm dialog whose button is a new listener carrying that reason. The
 * second sends the rejection request. Network branches hand the reply to a callback built from the
 * host and a numeric code.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.AfterSaleDetailActivity;
import com.tormedor.xinfenshopmerchant.activity.BancherManageActivity;
import com.tormedor.xinfenshopmerchant.activity.HotelManageActivity;
import com.tormedor.xinfenshopmerchant.activity.OrderDetailActivity;
import com.tormedor.xinfenshopmerchant.bean.GoodsBean;
import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;
import com.tormedor.xinfenshopmerchant.fragment.MineFragment;
import com.tormedor.xinfenshopmerchant.net.ApiService;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;
import com.tormedor.xinfenshopmerchant.utils.RiderNotifyHelper;

import java.util.HashMap;

/**
 * 弹窗确认动作统一监听器，按 {@code actionType} 分支处理。
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {

    /** 弹窗确认动作枚举，其余取值为版本更新下载 */
    static final int ACT_AFTER_SALE_CONFIRM = 0; // 售后详情：二次确认拒绝
    static final int ACT_AFTER_SALE_REFUSE = 1;   // 售后详情：确认拒绝处理
    static final int ACT_BANCHER_ADD = 2;       // 厅管理：新增厅
    static final int ACT_GOODS_DELETE = 3;        // 商品管理：确认删除商品
    static final int ACT_HOTEL_CAT_ADD = 4;       // 餐饮商品管理：新增菜品分类
    static final int ACT_MINE_RANGE = 5;          // 我的页面：配送范围
    static final int ACT_ORDER_REFUSE = 6;        // 订单详情：确认拒绝处理

    /**
     * Selects the switch branch; any value outside 0 to 6 falls to the version-update download.
     */
    public final int actionType;
    public final Object target;   // 持有宿主 Activity/Fragment
    public final Object payload;  // 确认时使用的临时数据

    /**
     * The caller must pair actionType with a matching target and payload type; a mismatch shows up
     * only on click, as a ClassCastException.
     */
    public DialogActionListener(Object target, int actionType, Object payload) {
        this.target = target;
        this.actionType = actionType;
        this.payload = payload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (actionType) {
            case ACT_AFTER_SALE_CONFIRM: {
                AfterSaleDetailActivity a = (AfterSaleDetailActivity) target;
                EditText et = (EditText) payload;
                // TextUtils.isEmpty treats null and empty alike, so a blank reason only shows a
                // toast and sends nothing.
                String reason = TextUtil.textOf(et);
                if (TextUtils.isEmpty(reason)) {
                    Toast.makeText(a, "请输入拒绝原因", Toast.LENGTH_SHORT).show();
                    break;
                }
                new AlertDialog.Builder(a)
                        .setTitle("最终确认")
                        .setMessage("确认拒绝该退款申请？\n拒绝原因：" + reason
                                + "\n\n操作提交后将通知用户和骑手端。")
                        .setPositiveButton("确认拒绝", new DialogActionListener(a, ACT_AFTER_SALE_REFUSE, reason))
                        .setNegativeButton("再想想", null)
                        .show();
                break;
            }
            case ACT_AFTER_SALE_REFUSE: {
                AfterSaleDetailActivity a = (AfterSaleDetailActivity) target;
                String reason = (String) payload;
                // The reply goes to AfterSaleClickListener with the host, code 2 and the same
                // reason.
                RetrofitClient.getApiService().rejectRefund(a.orderId, reason).enqueue(new AfterSaleClickListener(a, 2, reason));
                return;
            }
            case ACT_BANCHER_ADD: {
                BancherManageActivity a = (BancherManageActivity) target;
                EditText et = (EditText) payload;
                String name = TextUtil.textOf(et);
                // An empty name stops here with a toast, before the request body is built.
                if (name.isEmpty()) {
                    Toast.makeText(a, "请输入厅名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, Object> hall = new HashMap<>();
                hall.put("merchantId", a.merchantId);
                hall.put("name", name);
                // TabSelectListener, built with code 3 and the host, handles the save reply.
                RetrofitClient.getApiService().saveBanquetHall(hall).enqueue(new TabSelectListener(3, a));
                return;
            }
            case ACT_GOODS_DELETE: {
                GoodsFragment f = (GoodsFragment) target;
                GoodsBean goods = (GoodsBean) payload;
                // If building or queuing the delete call throws, the item is removed from the
                // local list only; counts and list are refreshed and the toast still reports it
                // deleted.
                try {
                    RetrofitClient.getApiService().deleteGoods(goods.getGoodsId())
                            .enqueue(new GoodsWriteCallback(f, goods, 24, false));
                } catch (Exception e) {
                    f.allGoods.remove(goods);
                    f.updateCategoryGoodsCount();
                    f.refreshGoodsList();
                    Toast.makeText(f.context, "已删除", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case ACT_HOTEL_CAT_ADD: {
                HotelManageActivity a = (HotelManageActivity) target;
                EditText et = (EditText) payload;
                String newCat = TextUtil.textOf(et);
                if (newCat.isEmpty()) {
                    Toast.makeText(a, "请输入分类名", Toast.LENGTH_SHORT).show();
                } else {
                    // This toast shows before the request is queued; HotelManageCallback with code
                    // 1 handles the outcome.
                    Toast.makeText(a, "正在保存：" + newCat, Toast.LENGTH_SHORT).show();
                    HashMap<String, Object> body = new HashMap<>();
                    body.put("merchantId", a.merchantId);
                    body.put("name", newCat);
                    RetrofitClient.getApiService().saveDishCategory(body)
                            .enqueue(new HotelManageCallback(a, 1));
                }
                break;
            }
            case ACT_MINE_RANGE: {
                MineFragment f = (MineFragment) target;
                EditText et = (EditText) payload;
                String rangeStr = TextUtil.textOf(et);
                if (TextUtils.isEmpty(rangeStr)) {
                    Toast.makeText(f.context, "请输入配送范围", Toast.LENGTH_SHORT).show();
                } else {
                    // The field and label change before the server call, so the screen shows the
                    // new value at once. For example, input 3.5 shows "3.5公里" and sends
                    // deliveryRange as the Double 3.5.
                    f.deliveryRangeKm = rangeStr;
                    f.deliveryRangeView.setText(rangeStr + "公里");
                    try {
                        ApiService api = RetrofitClient.getApiService();
                        HashMap<String, Object> body = new HashMap<>();
                        // Input that is not a number, such as "abc", makes parseDouble throw
                        // NumberFormatException, which the catch below handles.
                        body.put("deliveryRange", Double.parseDouble(rangeStr));
                        api.updateShopInfo(body).enqueue(new ShopInfoCallback(f, 5));
                    } catch (Exception e) {
                        Toast.makeText(f.context, "配送范围保存失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        f.loadShopData(); // the screen goes back to the server's range
                    }
                }
                break;
            }
            case ACT_ORDER_REFUSE: {
                OrderDetailActivity a = (OrderDetailActivity) target;
                String reason = (String) payload;
                // This branch sends no refund request of its own. It records the reason on the
                // order, passes 6 with the shop and order ids to ShopSession, notifies the rider
                // with a null third argument, then closes the screen.
                a.order.setRefuseReason(reason);
                ShopSession.getInstance(a).updateOrderStatus(6, a.shopId, a.order.getOrderId());
                Toast.makeText(a, "已拒绝退款", Toast.LENGTH_SHORT).show();
                RiderNotifyHelper.notifyRiderOrderRefundRefused(a, a.order.getOrderId(), null, reason);
                a.finish();
                break;
            }
            default:
                // Reaching here requires target to be an Activity and payload a download URL
                // string.
                handleVersionUpdate(dialog, (Activity) target, (String) payload);
                return;
        }
    }

    /**
     * 版本更新：申请通知权限后用 DownloadManager 下载 APK，并监听下载完成。
     */
    private static void handleVersionUpdate(DialogInterface dialog, Activity a, String downloadUrl) {
        // The dialog is closed before any work, so later failures are shown only by toast.
        dialog.dismiss();
        try {
            // Android 13+ 申请通知权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The download goes ahead whether or not the permission is granted; 1001 is the
                // request code the permission result will carry.
                if (a.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
                    a.requestPermissions(
                            new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1001);
                }
            }

            DownloadManager dm = (DownloadManager)
                    a.getSystemService(Context.DOWNLOAD_SERVICE);
            // getSystemService can return null, so the user is pointed to another source instead
            // of failing.
            if (dm == null) {
                Toast.makeText(a, "系统下载服务不可用，请到官网下载", Toast.LENGTH_LONG).show();
                return;
            }

            // 文件名带时间戳
            String fileName = "shopapp-merchant-" + System.currentTimeMillis() + ".apk";

            DownloadManager.Request req = new DownloadManager.Request(Uri.parse(downloadUrl));
            req.setTitle("乐购优选-商家端 升级包");
            req.setDescription("正在下载新版本，请稍候");
            req.setMimeType("application/vnd.android.package-archive");
            req.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // 下载到应用专属外部目录
            req.setDestinationInExternalFilesDir(a, Environment.DIRECTORY_DOWNLOADS, fileName);
            // Both metered and roaming networks are allowed, so the download does not wait for an
            // unmetered connection.
            req.setAllowedOverMetered(true);
            req.setAllowedOverRoaming(true);

            // The returned id ties both the completion receiver and the poll task to this single
            // download.
            final long downloadId = dm.enqueue(req);
            Toast.makeText(a, "已开始下载升级包，下载完成后会自动弹出安装", Toast.LENGTH_LONG).show();

            // 监听下载完成广播，并定时检查下载状态
            final Handler handler = new Handler(Looper.getMainLooper());
            // One-element arrays give shared, mutable slots. The poll task is created first but
            // gets receivers, where the receiver is stored afterwards. The receiver gets pollTask
            // and the same completed flag.
            final boolean[] completed = {false};
            final BroadcastReceiver[] receivers = new BroadcastReceiver[1];
            final Runnable[] pollTask = {
                    new DownloadPollTask(completed, dm, downloadId, a, receivers, fileName, handler)};

            receivers[0] = new DownloadCompleteReceiver(downloadId, completed, handler, pollTask, a, dm, fileName);
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            BroadcastReceiver receiver = receivers[0];
            // Android 13+ needs an explicit export flag, and RECEIVER_EXPORTED lets the system
            // download broadcast reach this receiver. API 26 to 32 passes flags 0, and older
            // versions use the four-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                a.registerReceiver(receiver, filter, null, null, Context.RECEIVER_EXPORTED);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                a.registerReceiver(receiver, filter, null, null, 0);
            } else {
                a.registerReceiver(receiver, filter, null, null);
            }

            // The first status check runs 800 ms later on the main looper, alongside the
            // completion broadcast.
            handler.postDelayed(pollTask[0], 800);
        } catch (Exception e) {
            // Any exception ends in a toast with its message. One example is the Request
            // constructor rejecting a URL that is not http or https.
            Toast.makeText(a, "下载失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
