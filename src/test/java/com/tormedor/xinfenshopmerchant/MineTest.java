/*
 * Exercises the Mine tab and the screens it opens: shop info, wallet withdrawal, business time and
 * delivery range, the group QR code, printers, delivery settings, the help center, about and
 * update, banners and qualifications. openMine logs in, opens the tab and waits for the shop name
 * and balance before a test acts. Dialog steps work on the latest dialog from ShadowDialog.
 * Picture choices are answered by pick, which serves a generated PNG through the content resolver
 * as the activity result. Effects on the server are checked by fetching through ApiService.
 */
package com.tormedor.xinfenshopmerchant;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.tormedor.xinfenshopmerchant.activity.AboutActivity;
import com.tormedor.xinfenshopmerchant.activity.BannerManageActivity;
import com.tormedor.xinfenshopmerchant.activity.DeliverySettingActivity;
import com.tormedor.xinfenshopmerchant.activity.HelpCenterActivity;
import com.tormedor.xinfenshopmerchant.activity.MerchantMainActivity;
import com.tormedor.xinfenshopmerchant.activity.PrintSettingActivity;
import com.tormedor.xinfenshopmerchant.activity.ShopQualActivity;
import com.tormedor.xinfenshopmerchant.fragment.MineFragment;
import com.tormedor.xinfenshopmerchant.net.ApiService;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;
import com.tormedor.xinfenshopmerchant.utils.BluetoothPrintHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23-J33 (J28 aside): the Mine tab and the screens it leads to, against the stand-in server. */
public class MineTest extends AppTest {
    /**
     * Taken per instance, because each Robolectric test gets a new application, and permissions or
     * content streams registered on another one would not reach this test's activities.
     */
    final Application APP = RuntimeEnvironment.getApplication(); // this test's, not the first test's
    MerchantMainActivity main;
    MineFragment mine;

    private void openMine() {
        logIn(PHONE, PASSWORD);
        main = launch(MerchantMainActivity.class);
        click(main, R.id.tab_mine);
        mine = main.mineFragment;
        // The shop name and the wallet balance are awaited separately, so each test starts with
        // both views filled from the server.
        waitFor("shop info", () -> mine.shopNameView != null && "鑫分小馆".equals(t(mine.shopNameView)));
        waitFor("wallet", () -> "¥1280.50".equals(t(mine.withdrawableBalanceView)));
    }

    static String t(View v) {
        return ((TextView) v).getText().toString();
    }

    static ApiService api() {
        return RetrofitClient.getApiService();
    }

    static Map<String, Object> shopOnServer() throws Exception {
        return api().getShopInfo().execute().body().getData();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String t(Activity a, int id) {
        return t(a.findViewById(id));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the picker the activity opened last with a PNG picture. */
    void pick(Activity a, String name) throws Exception {
        Uri uri = Uri.parse("content://picker/" + name);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(APP.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void shopInfoShowsMaskedAndEditSavesCategoryAndAvatar() throws Exception {
        openMine();
        // The phone number is shown with its middle four digits replaced by asterisks.
        assertEquals("联系电话：138****0000 09:00-21:30", t(mine.shopPhoneView) + " " + t(mine.businessTimeView));
        mine.shopSettingView.performClick();
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.et_shop_name)).setText("");
        d.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入门店名称", toast());
        ((EditText) d.findViewById(R.id.et_shop_name)).setText("鑫分酒楼");
        ((Spinner) d.findViewById(R.id.spinner_shop_category)).setSelection(6);
        ((EditText) d.findViewById(R.id.et_close_time)).setText(""); // kept as "09:00-"
        d.findViewById(R.id.tv_confirm).performClick();
        waitForToast("门店信息已保存");
        waitFor("reload", () -> "鑫分酒楼".equals(t(mine.shopNameView)));
        assertEquals("09:00-", t(mine.businessTimeView));
        assertEquals("包席婚庆", shopOnServer().get("category"));
        // The workbench reads the new category, so the order tab becomes hidden.
        click(main, R.id.tab_workbench);
        assertEquals(View.GONE, main.tabOrder.getVisibility());

        // The avatar click opens the picker that pick answers. The uploaded URL is stored under
        // /files/, and that exact URL must end up loaded in the view.
        mine.shopAvatarView.performClick();
        pick(main, "avatar");
        waitForToast("门店头像已更新，用户端已同步");
        String avatar = String.valueOf(shopOnServer().get("shopAvatar"));
        assertTrue(avatar.contains("/files/"));
        waitForPicture(mine.shopAvatarView, avatar);
    }

    /** Waits until Glide has put the picture at url into the view: its request for url completed. */
    static void waitForPicture(ImageView v, String url) {
        // Polls until the view's Glide tag is a completed request whose text contains url and the
        // drawable is a bitmap, so a placeholder or an earlier request for another URL does not
        // pass.
        waitFor("picture " + url, () -> v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) instanceof Request r
                && r.isComplete() && r.toString().contains(url) && v.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void withdrawIsCheckedAgainstBalanceAndRecordsListIt() throws Exception {
        openMine();
        mine.applyWithdrawView.performClick();
        AlertDialog d = dialog();
        EditText amount = d.findViewById(R.id.et_withdraw_amount);
        // Withdraw-all fills the full balance with two decimals; one cent more, or a lone dot that
        // is not a number, is refused with a toast.
        d.findViewById(R.id.tv_withdraw_all).performClick();
        assertEquals("1280.50", t(amount));
        amount.setText("1280.51");
        d.findViewById(R.id.tv_confirm).performClick();
        assertEquals("提现金额不能超过可提现余额", toast());
        amount.setText(".");
        d.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入正确的提现金额", toast());
        // Withdrawing 80.5 from 1280.50 leaves 1200.00, both on screen and as the server's balance
        // of 1200.0.
        amount.setText("80.5");
        d.findViewById(R.id.tv_confirm).performClick();
        waitForToast("提现申请已提交，1-3个工作日到账");
        waitFor("balance", () -> "¥1200.00".equals(t(mine.withdrawableBalanceView)));
        assertEquals(1200.0, api().getWalletInfo().execute().body().getData().get("balance"));

        mine.withdrawRecordView.performClick();
        // The record list opens as a new dialog; its first item is the withdrawal just made, shown
        // with two decimals and its review status.
        waitFor("records", () -> dialog() != d);
        assertTrue(String.valueOf(dialog().getListView().getAdapter().getItem(0)).startsWith("¥80.50  审核中\n"));
    }

    @Test
    public void businessTimeAndRangeSaveOnlyOnServerSuccess() throws Exception {
        openMine();
        mine.businessTimeLayout.performClick();
        ((EditText) dialog().findViewById(R.id.et_open_time)).setText("8点");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("保存失败：营业时间格式应为HH:mm");
        waitFor("server's time back", () -> "09:00-21:30".equals(t(mine.businessTimeView)));
        mine.businessTimeLayout.performClick();
        ((EditText) dialog().findViewById(R.id.et_open_time)).setText("08:30");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("营业时间已保存");
        assertEquals("08:30-21:30", shopOnServer().get("businessHours"));

        mine.deliveryRangeLayout.performClick();
        ((EditText) shadowOf(dialog()).getView()).setText("5");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("配送范围已保存");
        assertEquals("5公里", t(mine.deliveryRangeView));
        assertEquals(5.0, shopOnServer().get("deliveryRange"));
    }

    @Test
    public void wechatGroupQrIsUploadedSavedAndShown() throws Exception {
        openMine();
        click(main, R.id.layout_wx_qrcode);
        AlertDialog d = dialog();
        TextView status = d.findViewById(R.id.tv_qr_status);
        waitFor("qr", () -> "尚未上传二维码".equals(t(status)));
        d.findViewById(R.id.tv_upload_qr).performClick();
        // A cancelled pick leaves the status unchanged; only a returned picture is uploaded and
        // saved.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("尚未上传二维码", t(status));
        d.findViewById(R.id.tv_upload_qr).performClick();
        pick(main, "qr");
        waitForToast("微信群二维码已保存");
        assertEquals("已上传，可点击上传更换", t(status));
        String url = String.valueOf(api().getWxQrCode().execute().body().getData().get("url"));
        assertTrue(url.contains("/files/"));
        waitForPicture(d.findViewById(R.id.iv_wx_qrcode), url);
    }

    @Test
    public void printerConnectsToFirstPairedDevice() {
        openMine();
        shadowOf(APP).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        mine.printSettingLayout.performClick();
        TextView status = dialog().findViewById(R.id.tv_bt_status);
        assertEquals("未连接", t(status));
        // Connecting with no bonded device only updates the status. Once the adapter reports one
        // bonded device, the next connect uses it, and both the dialog and the Mine tab show its
        // name.
        dialog().findViewById(R.id.tv_bt_connect).performClick();
        assertEquals("未找到已配对设备", t(status));

        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("XP-58");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        dialog().findViewById(R.id.tv_bt_connect).performClick();
        waitFor("connected", () -> "已连接：XP-58 已连接".equals(t(status) + " " + t(mine.printStatusView)));
    }

    @Test
    public void printSettingSavesAddressPerShopConnectsAndPrintsGbkTestPage() throws Exception {
        shadowOf(APP).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        Intent shop1 = new Intent(APP, PrintSettingActivity.class).putExtra("shopId", "1");
        PrintSettingActivity a = launch(PrintSettingActivity.class, shop1);
        // An address with too few octets is refused, a full address is saved for the shopId in the
        // intent, and test printing requires a connection first.
        type(a, R.id.et_bluetooth_addr, "00:11:22");
        click(a, R.id.tv_save);
        assertEquals("请输入正确的蓝牙地址，如 00:11:22:33:44:55", toast());
        type(a, R.id.et_bluetooth_addr, "00:11:22:33:44:55");
        click(a, R.id.tv_save);
        click(a, R.id.btn_test_print);
        assertEquals("请先连接打印机", toast());

        click(a, R.id.btn_connect_bt);
        waitFor("connected", () -> "已连接：00:11:22:33:44:55".equals(t(a, R.id.tv_connect_status)));
        click(a, R.id.btn_test_print);
        assertEquals("测试页已发送", toast());
        // The helper's private socket is read by reflection to get the bytes written to it;
        // decoding them as GBK must give the test page's header.
        Field f = BluetoothPrintHelper.class.getDeclaredField("bluetoothSocket");
        f.setAccessible(true);
        InputStream sink = shadowOf((BluetoothSocket) f.get(BluetoothPrintHelper.getInstance())).getOutputStreamSink();
        byte[] sent = new byte[sink.available()];
        sink.read(sent);
        assertTrue(new String(sent, Charset.forName("GBK")).startsWith("=== 测试打印 ===\n蓝牙打印测试成功\n时间: "));
        click(a, R.id.btn_disconnect_bt);
        assertEquals("未连接", t(a, R.id.tv_connect_status));

        // Reopening for shop 1 restores the saved address, while shop 2 starts empty, so the
        // setting is kept per shop.
        assertEquals("00:11:22:33:44:55", t(launch(PrintSettingActivity.class, shop1), R.id.et_bluetooth_addr));
        assertEquals("", t(launch(PrintSettingActivity.class, new Intent(shop1).putExtra("shopId", "2")), R.id.et_bluetooth_addr));
    }

    @Test
    public void deliverySettingIsKeptPerShop() {
        Intent shop1 = new Intent(APP, DeliverySettingActivity.class).putExtra("shopId", "1");
        DeliverySettingActivity a = launch(DeliverySettingActivity.class, shop1);
        // With a blank radius the save is refused; a complete form is saved and the activity
        // finishes.
        type(a, R.id.et_delivery_radius, "");
        click(a, R.id.btn_save_delivery);
        assertEquals("请填写完整的配送设置", toast());
        type(a, R.id.et_start_price, "20");
        type(a, R.id.et_delivery_fee, "4");
        type(a, R.id.et_delivery_radius, "5");
        click(a, R.id.btn_save_delivery);
        assertEquals("配送设置已保存", toast());
        assertTrue(a.isFinishing());

        a = launch(DeliverySettingActivity.class, shop1);
        assertEquals("20 4 5", t(a, R.id.et_start_price) + " " + t(a, R.id.et_delivery_fee) + " " + t(a, R.id.et_delivery_radius));
        // Shop 2 keeps its own values and shows 15 instead of shop 1's 20.
        assertEquals("15", t(launch(DeliverySettingActivity.class, new Intent(shop1).putExtra("shopId", "2")), R.id.et_start_price));
    }

    @Test
    public void helpCenterAnswersDialsAndSendsFeedback() {
        HelpCenterActivity a = launch(HelpCenterActivity.class);
        int[] faqs = {R.id.layout_faq_1, R.id.layout_faq_2, R.id.layout_faq_3, R.id.layout_faq_4, R.id.layout_faq_5};
        for (int i = 0; i < faqs.length; i++) {
            click(a, faqs[i]);
            // Row i must open a dialog whose message is FAQ_ANSWERS[i], so the rows and the array
            // must stay in the same order.
            assertEquals(HelpCenterActivity.FAQ_ANSWERS[i], shadowOf(dialog()).getMessage());
        }
        click(a, R.id.layout_call_service);
        // Confirming the call dialog starts an ACTION_DIAL intent with the service number, so
        // nothing is called directly.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent dial = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getData());
        click(a, R.id.layout_online_service);
        assertEquals("在线客服暂未开通，请拨打客服电话或提交意见反馈", toast());

        click(a, R.id.tv_submit_feedback);
        // Empty feedback is refused; after a successful submit the feedback field is cleared.
        assertEquals("请输入反馈内容", toast());
        type(a, R.id.et_feedback, "希望支持批量改价");
        type(a, R.id.et_contact, PHONE);
        click(a, R.id.tv_submit_feedback);
        waitForToast("反馈提交成功，感谢您的建议！");
        assertEquals("", t(a, R.id.et_feedback));
    }

    @Test
    public void aboutShowsVersionAndOffersTheNewerOneForDownload() {
        openMine();
        click(main, R.id.layout_about);
        AboutActivity a = launch(AboutActivity.class, nextStarted(main));
        assertEquals("商家端 V1.0", t(a, R.id.tv_app_name) + " " + t(a, R.id.tv_version));
        click(a, R.id.btn_check_update);
        // The update check is asynchronous, so the dialog is awaited. Confirming it queues exactly
        // one DownloadManager request under the server's /files/ path.
        waitFor("update dialog", () -> dialog() != null);
        assertEquals("V1.1.0", t(dialog().findViewById(R.id.tv_version_name)));
        dialog().findViewById(R.id.tv_confirm_update).performClick();
        assertEquals("已开始下载升级包，下载完成后会自动弹出安装", toast());
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertTrue(shadowOf(shadowOf(dm).getRequest(0)).getUri().toString().startsWith(server.baseUrl() + "/files/"));

        // Raising the installed versionCode to 2 makes the check find nothing newer, so it reports
        // the current version.
        shadowOf(APP.getPackageManager()).getInternalMutablePackageInfo(APP.getPackageName()).versionCode = 2;
        click(a, R.id.btn_check_update);
        waitForToast("当前已是最新版本 V1.0");
    }

    @Test
    public void bannersAreListedAddedAsImageOrVideoAndDeleted() throws Exception {
        openMine();
        click(main, R.id.layout_banner_manage);
        BannerManageActivity a = launch(BannerManageActivity.class, nextStarted(main));
        // The test waits for the activity's result code to become RESULT_OK as the sign that the
        // banner list has loaded.
        waitFor("banner list", () -> shadowOf(a).getResultCode() == Activity.RESULT_OK);
        click(a, R.id.btn_add_image);
        // A cancelled pick adds nothing. The image and video picks that follow each add one
        // banner, in that order, with type image and then video.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        click(a, R.id.btn_add_image);
        pick(a, "banner");
        waitFor("image banner", () -> a.bannerAdapter.getItemCount() == 1);
        click(a, R.id.btn_add_video);
        pick(a, "clip");
        waitFor("video banner", () -> a.bannerAdapter.getItemCount() == 2);
        assertEquals("image video", ((JSONObject) a.banners.get(0)).getString("type") + " " + ((JSONObject) a.banners.get(1)).getString("type"));

        RecyclerView rv = a.bannerRecyclerView;
        // The list is laid out at 1080 by 1920 so that the first row's holder exists before its
        // picture and delete button are used.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        waitForPicture(first.findViewById(R.id.iv_banner), ((JSONObject) a.banners.get(0)).getString("url"));
        // Deleting asks for confirmation. After it, the image banner is gone and the video banner
        // moves to index 0.
        first.findViewById(R.id.tv_delete_banner).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("deleted", () -> a.bannerAdapter.getItemCount() == 1);
        assertEquals("已删除", toast());
        assertEquals("video", ((JSONObject) a.banners.get(0)).getString("type"));
    }

    @Test
    public void qualificationShowsStatusAndSubmitsBothLicences() throws Exception {
        logIn(PHONE, PASSWORD);
        ShopQualActivity a = launch(ShopQualActivity.class);
        waitFor("status", () -> "已通过".equals(t(a, R.id.tv_qual_status)));
        // Submitting without the licence photo is refused. Once both photos are picked, the status
        // moves from approved to pending and the server holds both /files/ URLs.
        click(a, R.id.btn_submit_qual);
        assertEquals("请先选择营业执照照片", toast());
        click(a, R.id.iv_license);
        pick(a, "license");
        click(a, R.id.iv_food_license);
        pick(a, "food");
        click(a, R.id.btn_submit_qual);
        waitForToast("资质已提交，等待平台审核");
        waitFor("status reload", () -> "待审核".equals(t(a, R.id.tv_qual_status)));
        Map<String, Object> qual = api().getShopQual().execute().body().getData();
        assertTrue(qual.toString(), ("" + qual.get("licensePhoto") + qual.get("foodLicensePhoto")).matches(".*/files/.*/files/.*"));
    }
}
