/*
 * Drives the merchant main screen through its bottom tabs. The first test logs in, skips the
 * splash and opens the main activity from the intent the splash started. It then visits every tab
 * and checks that only the clicked tab's fragment is visible, only its label is orange, and its
 * own layout is shown. Last, it checks how back presses are handled and the exit dialog. The
 * second test changes the shop category on the server and checks that two tabs are hidden.
 */
package com.tormedor.xinfenshopmerchant;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.tormedor.xinfenshopmerchant.activity.MerchantMainActivity;
import com.tormedor.xinfenshopmerchant.activity.SplashActivity;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import unnamed.ShopSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J7: the main screen's five tabs. */
public class MainScreenTest extends AppTest {
    /**
     * Index i in TAGS, TABS, LABELS and CONTENT refers to the same tab, in the order workbench,
     * order, goods, marketing, mine.
     */
    static final String[] TAGS = {"workbench", "order", "goods", "marketing", "mine"};
    static final int[] TABS = {R.id.tab_workbench, R.id.tab_order, R.id.tab_goods, R.id.tab_marketing, R.id.tab_mine};
    static final int[] LABELS = {R.id.tv_workbench, R.id.tv_order, R.id.tv_goods, R.id.tv_marketing, R.id.tv_mine};
    /** A view of each tab's own layout. */
    static final int[] CONTENT = {R.id.tv_shop_category_tag, R.id.et_search, R.id.rv_goods, R.id.tv_today_income, R.id.tv_shop_setting};

    @Test
    public void tabsSwitchAndHighlightBackReturnsToWorkbenchThenAsksToExit() {
        SplashActivity splash = launch(SplashActivity.class, logIn(PHONE, PASSWORD));
        click(splash, R.id.tv_skip);
        MerchantMainActivity main = launch(MerchantMainActivity.class, nextStarted(splash));
        int orange = main.getColor(R.color.orange_main);
        // Tab 0 is visited again at the end, so switching back from the last tab is also checked
        // to hide all the others.
        for (int i : new int[]{0, 1, 2, 3, 4, 0}) {
            click(main, TABS[i]);
            // The main looper is drained so that the fragment changes queued by the click have
            // been applied before visibility is checked.
            ShadowLooper.idleMainLooper();
            for (int j = 0; j < 5; j++) {
                Fragment f = main.getSupportFragmentManager().findFragmentByTag(TAGS[j]);
                assertEquals(TAGS[j], i == j, f != null && f.isVisible());
                assertEquals(TAGS[j], i == j, ((TextView) main.findViewById(LABELS[j])).getCurrentTextColor() == orange);
                if (i == j) assertTrue(TAGS[j], f.requireView().isShown() && f.requireView().findViewById(CONTENT[j]) != null);
            }
        }
        // On the mine tab, the first back press returns to the workbench instead of leaving. The
        // second, already on the workbench, opens the exit dialog, and its positive button
        // finishes the activity.
        click(main, R.id.tab_mine);
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("workbench").isVisible());
        assertEquals(main.getColor(R.color.orange_main), ((TextView) main.findViewById(R.id.tv_workbench)).getCurrentTextColor());

        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(exit);
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void banquetShopHidesOrderAndGoods() throws Exception {
        logIn(PHONE, PASSWORD);
        // The shop's category changes on the server; the workbench reads it into the session.
        RetrofitClient.getApiService().updateShopInfo(Map.of("category", "包席婚庆")).execute();
        MerchantMainActivity main = launch(MerchantMainActivity.class);
        waitFor("category", () -> "包席婚庆".equals(ShopSession.getInstance(main).getShopMainCategory()));
        click(main, R.id.tab_marketing);
        for (int i = 0; i < 5; i++) {
            // Positions 1 and 2 are the order and goods tabs, which must be GONE for this category
            // while the other three stay VISIBLE.
            assertEquals(TAGS[i], i == 1 || i == 2 ? View.GONE : View.VISIBLE, main.findViewById(TABS[i]).getVisibility());
        }
    }
}
