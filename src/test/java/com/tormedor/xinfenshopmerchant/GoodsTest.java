/*
 * Exercises the Goods tab of the main screen: goods listed by category, the add and edit dialog
 * with its uploads, the on-sale switch, deletion, the category manager and batch mode.
 * openGoodsTab sets the main and goods fields, which the row and pick helpers then use. call
 * reaches the server's merchant API with the app's own token, so each test can check what was
 * saved. Image uploads are driven by answering the picker intent with a content URI registered on
 * the content resolver.
 */
package com.tormedor.xinfenshopmerchant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormedor.xinfenshopmerchant.activity.MerchantMainActivity;
import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import unnamed.GoodsSaveClickListener;
import unnamed.ShopSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17-J19: the Goods tab (goods, categories, batch mode) against the stand-in server. */
public class GoodsTest extends AppTest {
    /**
     * Both are set by openGoodsTab, and the helpers below read them.
     */
    private MerchantMainActivity main;
    private GoodsFragment goods;

    /** Logs in, opens the Goods tab and waits for its two loads. */
    private void openGoodsTab() {
        // The login is skipped when the session already holds a token, as when a test logs in
        // first to change server data.
        if (ShopSession.getMerchantToken().isEmpty()) logIn(PHONE, PASSWORD);
        main = launch(MerchantMainActivity.class);
        click(main, R.id.tab_goods);
        // Running the looper commits the fragment switch, so the goods fragment can then be found
        // by its tag.
        ShadowLooper.idleMainLooper();
        goods = (GoodsFragment) main.getSupportFragmentManager().findFragmentByTag("goods");
        // Two loads must finish: the goods, and the categories, which add tabs after the first.
        waitFor("goods", () -> !goods.allGoods.isEmpty() && goods.tabCategory.getTabCount() > 1);
    }

    /** A call to the server with the app's token, answered with its data. */
    private JsonElement call(String path, FormBody form) {
        // Uses the token the app got at login, so the server sees the same merchant.
        Request.Builder req = new Request.Builder().url(server.baseUrl() + "/api/merchant/" + path).header("token", ShopSession.getMerchantToken());
        // A null form makes a GET and any other a POST; the try block closes the response.
        try (okhttp3.Response res = new OkHttpClient().newCall(form == null ? req.build() : req.post(form).build()).execute()) {
            return JsonParser.parseString(res.body().string()).getAsJsonObject().get("data");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JsonObject serverGoods(String name) {
        // page_size=100 asks for all the goods in one page; a name that is not found gives null.
        for (JsonElement e : call("goods?page_size=100", null).getAsJsonArray()) {
            if (name.equals(e.getAsJsonObject().get("goodsName").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private String serverCategories() {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : call("categories", null).getAsJsonArray()) {
            // Builds the server's category order with the disabled ones marked, for example 招牌粉面
            // 小吃(off) 糖水 饮品, and trims the trailing space.
            sb.append(e.getAsJsonObject().get("categoryName").getAsString()).append(e.getAsJsonObject().get("isEnabled").getAsBoolean() ? " " : "(off) ");
        }
        return sb.toString().trim();
    }

    private static View row(RecyclerView rv, int i) {
        // Exact specs give the list a fixed 1080 by 1920 size.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private String rowText(int i, int id) {
        return ((TextView) row(goods.rvGoods, i).findViewById(id)).getText().toString();
    }

    /** Answers the picker the last click opened with a readable image and waits for its upload. */
    private void pickImage(BooleanSupplier uploaded) {
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // nanoTime makes a new URI for each pick, so no earlier registration is reused.
        Uri uri = Uri.parse("content://gallery/images/" + System.nanoTime());
        // The resolver returns these few bytes for the URI when the app reads it.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        // Delivering RESULT_OK for the exact intent that was started lets the app's result handler
        // run.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // uploaded says when the app has stored the URL of the uploaded image.
        waitFor("upload", uploaded);
    }

    private static void set(AlertDialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /**
     * Presses the latest dialog's positive button and waits for the toast that follows the
     * server's answer.
     */
    private static void ok(String toast) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast(toast);
    }

    @Test
    public void categoryTabsShowEnabledCategoriesAndFilterTheList() {
        logIn(PHONE, PASSWORD);
        // 小吃 is off, so the tabs read 全部 招牌粉面 饮品, and tab 2 must show 饮品's goods, not 小吃's
        String snackId = call("categories", null).getAsJsonArray().get(1).getAsJsonObject().get("categoryId").getAsString();
        call("categories/" + snackId + "/update", new FormBody.Builder().add("name", "小吃").add("sort", "2").add("status", "0").build());
        openGoodsTab();
        TabLayout tabs = goods.tabCategory;
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(2).select();
        // Tab 2 holds exactly one goods item.
        assertEquals(1, goods.rvGoods.getAdapter().getItemCount());
        assertEquals("冰豆浆", rowText(0, R.id.tv_goods_name));
        tabs.getTabAt(0).select();
        // 全部 shows all five goods.
        assertEquals(5, goods.rvGoods.getAdapter().getItemCount());
        assertEquals("酸萝卜", rowText(4, R.id.tv_goods_name)); // off sale, so last
    }

    @Test
    public void addGoodsThroughTheDialog() {
        openGoodsTab();
        click(main, R.id.tv_add_goods);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        set(d, R.id.et_goods_name, "牛肉面");
        set(d, R.id.et_goods_price, "18.5");
        set(d, R.id.et_goods_stock, "30");
        set(d, R.id.et_goods_desc, "大碗");
        set(d, R.id.et_goods_qr_secret, "s3cret");
        set(d, R.id.et_detail_intro, "手工拉面");
        ((Spinner) d.findViewById(R.id.spinner_category)).setSelection(2);
        // Spinner index 2 picks 饮品, and this click turns on sale off, as the server checks below
        // show.
        d.findViewById(R.id.switch_on_sale).performClick();
        d.findViewById(R.id.tv_upload_img).performClick();
        // The goods image and then the QR image are picked and uploaded; each wait ends when the
        // fragment holds that image's URL.
        pickImage(() -> !goods.goodsImgUrl.isEmpty());
        d.findViewById(R.id.layout_upload_goods_qr).performClick();
        pickImage(() -> !goods.qrCodeUrl.isEmpty());
        ViewGroup slots = d.findViewById(R.id.ll_detail_images);
        // The detail images have five slots.
        assertEquals(5, slots.getChildCount());
        // The confirm button's listener is read back to see which detail slots hold URLs.
        GoodsSaveClickListener save = (GoodsSaveClickListener) shadowOf((View) d.findViewById(R.id.tv_confirm)).getOnClickListener();
        // Only the second slot gets an image.
        slots.getChildAt(1).performClick();
        pickImage(() -> !save.detailImages.get(1).equals(""));
        d.findViewById(R.id.tv_confirm).performClick();
        waitForToast("商品已添加");
        assertFalse(d.isShowing());
        JsonObject g = serverGoods("牛肉面");
        assertEquals(18.5, g.get("price").getAsDouble(), 0);
        assertEquals(30, g.get("stock").getAsInt());
        assertEquals("大碗", g.get("description").getAsString());
        assertEquals("饮品", g.get("categoryName").getAsString());
        assertFalse(g.get("onSale").getAsBoolean());
        assertEquals(goods.goodsImgUrl, g.get("goodsImg").getAsString());
        assertEquals(goods.qrCodeUrl, g.get("qrCode").getAsString());
        assertEquals("s3cret", g.get("qrSecret").getAsString());
        // Only the filled slot reaches the server, as a one-element array.
        assertEquals("[\"" + save.detailImages.get(1) + "\"]", g.get("detailImages").toString());
        assertEquals("手工拉面", g.get("detailIntro").getAsString());
        // The list grows from five goods to six.
        assertEquals(6, goods.rvGoods.getAdapter().getItemCount());
    }

    @Test
    public void goodsDialogRefusesEmptyAndMalformedFields() {
        openGoodsTab();
        click(main, R.id.tv_add_goods);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each step gives the name, price, stock and expected toast. The checks run name, price,
        // stock and then the number format, so each step breaks only the next rule.
        String[][] steps = {{"", "5", "1", "请输入商品名称"}, {"豆花", "", "1", "请输入商品价格"}, {"豆花", "5", "", "请输入库存"},
                {"豆花", ".", "1", "请输入正确的价格和库存"}};
        for (String[] f : steps) {
            set(d, R.id.et_goods_name, f[0]);
            set(d, R.id.et_goods_price, f[1]);
            set(d, R.id.et_goods_stock, f[2]);
            d.findViewById(R.id.tv_confirm).performClick();
            assertEquals(f[3], ShadowToast.getTextOfLatestToast());
        }
        // The dialog stays open, and nothing was saved.
        ShadowLooper.idleMainLooper();
        assertTrue(d.isShowing());
        assertNull(serverGoods("豆花"));
    }

    @Test
    public void editSwitchAndDeleteGoods() {
        openGoodsTab();
        assertEquals("招牌牛肉粉", rowText(0, R.id.tv_goods_name));
        // The edit dialog opens filled with the row's goods.
        row(goods.rvGoods, 0).findViewById(R.id.tv_edit).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("招牌牛肉粉", ((EditText) d.findViewById(R.id.et_goods_name)).getText().toString());
        set(d, R.id.et_goods_price, "16");
        d.findViewById(R.id.tv_confirm).performClick();
        waitForToast("商品已更新");
        assertEquals(16, serverGoods("招牌牛肉粉").get("price").getAsDouble(), 0);
        // The price shows with two decimals, so 16 reads as ¥16.00.
        assertEquals("¥16.00", rowText(0, R.id.tv_goods_price));

        // The toast shows at once, before the server has answered.
        row(goods.rvGoods, 1).findViewById(R.id.switch_on_sale).performClick();
        assertEquals("酸辣米线已下架", ShadowToast.getTextOfLatestToast());
        // the answer redraws the list with it among the goods off sale
        waitFor("status saved", () -> !serverGoodsOnSale("酸辣米线") && rowText(3, R.id.tv_goods_name).equals("酸辣米线"));

        // Deleting asks for a confirmation first, and five goods become four.
        row(goods.rvGoods, 0).findViewById(R.id.tv_delete).performClick();
        ok("已删除");
        assertNull(serverGoods("招牌牛肉粉"));
        assertEquals(4, goods.rvGoods.getAdapter().getItemCount());
    }

    private boolean serverGoodsOnSale(String name) {
        return serverGoods(name).get("onSale").getAsBoolean();
    }

    @Test
    public void categoryDialogAddsRenamesSwitchesMovesAndDeletes() {
        openGoodsTab();
        click(main, R.id.tv_category_manage);
        // The manager dialog has its own category list, rv.
        AlertDialog manager = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView rv = manager.findViewById(R.id.rv_category);
        // Adding opens a further dialog whose view is a single text field.
        manager.findViewById(R.id.tv_add_category).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("甜品");
        ok("分类已添加");
        assertEquals("招牌粉面 小吃 饮品 甜品", serverCategories());
        // The tab bar now has 全部 plus the four enabled categories.
        assertEquals(5, goods.tabCategory.getTabCount());

        // Row 3 is the new 甜品, which is renamed to 糖水.
        row(rv, 3).findViewById(R.id.tv_edit).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("糖水");
        ok("分类已更新");
        // Turning 小吃 off removes its tab.
        row(rv, 1).findViewById(R.id.switch_enabled).performClick();
        waitFor("switch saved", () -> goods.tabCategory.getTabCount() == 4);
        // Moving 糖水 up puts it before 饮品; with 小吃 off, tab 2 is then 糖水.
        row(rv, 3).findViewById(R.id.tv_move_up).performClick();
        waitFor("order saved", () -> serverCategories().equals("招牌粉面 小吃(off) 糖水 饮品"));
        assertEquals("糖水", goods.tabCategory.getTabAt(2).getText().toString());

        // Deleting the first category, 招牌粉面, shows its toast without any confirmation here.
        row(rv, 0).findViewById(R.id.tv_delete).performClick();
        waitForToast("分类已删除");
        assertEquals("小吃(off) 糖水 饮品", serverCategories());
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    @Test
    public void batchModeSelectsAllAndChangesSaleAndStock() {
        openGoodsTab();
        click(main, R.id.tv_batch_manage);
        // Batch mode shows the batch bar and a check box on each row.
        assertEquals(View.VISIBLE, goods.layoutBatchBar.getVisibility());
        assertEquals(View.VISIBLE, row(goods.rvGoods, 0).findViewById(R.id.cb_select).getVisibility());
        // Select all followed by off sale acts on all five goods.
        click(main, R.id.cb_select_all);
        click(main, R.id.tv_batch_off_sale);
        assertEquals("已批量下架5个商品", ShadowToast.getTextOfLatestToast());
        waitFor("batch status saved", () -> !serverGoodsOnSale("招牌牛肉粉") && !serverGoodsOnSale("冰豆浆"));
        assertEquals("下架", rowText(0, R.id.tv_switch_text));

        // A second click on select all clears the selection, so only row 2 is picked afterwards.
        click(main, R.id.cb_select_all);
        row(goods.rvGoods, 2).findViewById(R.id.cb_select).performClick();
        String picked = rowText(2, R.id.tv_goods_name);
        click(main, R.id.tv_batch_stock);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("7");
        ok("已批量修改1个商品的库存");
        // Only the picked goods changes; 招牌牛肉粉 keeps its stock of 120.
        waitFor("batch stock saved", () -> serverGoods(picked).get("stock").getAsInt() == 7);
        assertEquals("库存：7", rowText(2, R.id.tv_goods_stock));
        assertEquals(120, serverGoods("招牌牛肉粉").get("stock").getAsInt());
    }
}
