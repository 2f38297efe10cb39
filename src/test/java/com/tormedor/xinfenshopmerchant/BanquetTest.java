/*
 * Drives the hotel management screen and the banquet hall screen through their dialogs after a
 * login, checking rows, list sizes and toasts against what the server returns. Rows are read by
 * forcing a RecyclerView layout so that its view holders exist. fill finds the latest dialog's
 * text fields depth first, types into them and presses the positive button; pick chooses an entry
 * in the latest list dialog. After each change, waitFor holds the test until the server's answer
 * has updated the screen's lists, and only then does the next step run.
 */
package com.tormedor.xinfenshopmerchant;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.activity.BancherManageActivity;
import com.tormedor.xinfenshopmerchant.activity.HotelManageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J38 hotel management (halls, dish categories, dishes) and J39 the banquet hall screen. */
public class BanquetTest extends AppTest {

    private static View row(RecyclerView rv, int i) {
        // Measuring with zero, that is unspecified, specs and laying out into a 1080 by 1920 box
        // makes the list bind its visible rows; a position outside that box has no view holder and
        // throws here.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String rowText(RecyclerView rv, int i) {
        // In these lists each row's view is itself the TextView.
        return ((TextView) row(rv, i)).getText().toString();
    }

    private static void fields(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        // Children are visited in order and depth first, so the fields come out in the order they
        // appear in the layout.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) fields(((ViewGroup) v).getChildAt(i), out);
    }

    /** Fills the latest dialog's text fields in order (null leaves one as it is) and presses its first button. */
    private static void fill(String... values) {
        Dialog d = ShadowDialog.getLatestDialog();
        List<EditText> edits = new ArrayList<>();
        fields(d.getWindow().getDecorView(), edits);
        // Fewer values leave the trailing fields untouched; more values than fields throw.
        for (int i = 0; i < values.length; i++) if (values[i] != null) edits.get(i).setText(values[i]);
        // button1 is the id of an AlertDialog's positive button.
        d.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pick(int item) {
        // In these tests item 0 of a row's menu edits and item 1 deletes, as the steps after each
        // pick show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** The screen the workbench's hotel tool opens (WorkbenchTest checks the tool), once loaded. */
    private static HotelManageActivity openHotel() {
        logIn(PHONE, PASSWORD);
        HotelManageActivity a = launch(HotelManageActivity.class);
        // The server has two halls; the dish list counts as loaded once its adapter is set.
        waitFor("halls and dishes", () -> a.hallList.size() == 2 && a.categoryDetailRecyclerView.getAdapter() != null);
        return a;
    }

    @Test
    public void hotelScreenManagesHallsCategoriesAndDishes() {
        HotelManageActivity a = openHotel();
        // Halls read as the name followed by the table count, and dishes as the name, two spaces
        // and the price with one decimal, so a price of 18 shows as ¥18.0.
        assertEquals("牡丹厅（20桌）", rowText(a.hallRecyclerView, 0));
        assertEquals("拍黄瓜  ¥18.0", rowText(a.categoryDetailRecyclerView, 0));

        click(a, R.id.tv_hotel_add_hall);
        fill("小宴厅", "6");
        waitFor("new hall", () -> a.hallList.size() == 3);
        assertEquals("小宴厅（6桌）", rowText(a.hallRecyclerView, 2));
        // Tapping a hall asks whether to delete it; an empty fill just confirms, and 芙蓉厅 moves up
        // to the top.
        row(a.hallRecyclerView, 0).performClick();
        fill();
        waitFor("hall deleted", () -> a.hallList.size() == 2);
        assertEquals("芙蓉厅（10桌）", rowText(a.hallRecyclerView, 0));

        click(a, R.id.tv_hotel_add_category);
        fill("主食");
        waitFor("new category", () -> a.categoryList.size() == 3);
        click(a, R.id.tv_hotel_add_dish);
        // The dish goes into the category whose dishes are shown, taking that list from two dishes
        // to three.
        fill("米饭", "2");
        waitFor("new dish", () -> a.categoryDetailRecyclerView.getAdapter().getItemCount() == 3);
        assertEquals("米饭  ¥2.0", rowText(a.categoryDetailRecyclerView, 2));

        // Editing the first dish changes both its name and its price; the row shows the new values
        // once the list reloads.
        row(a.categoryDetailRecyclerView, 0).performClick();
        pick(0);
        fill("蒜拍黄瓜", "20");
        waitForToast("保存成功");
        waitFor("dish edited", () -> rowText(a.categoryDetailRecyclerView, 0).equals("蒜拍黄瓜  ¥20.0"));
        row(a.categoryDetailRecyclerView, 1).performClick();
        pick(1);
        fill();
        waitFor("dish deleted", () -> a.categoryDetailRecyclerView.getAdapter().getItemCount() == 2);

        // A long press on a category offers rename as item 0 and delete as item 1.
        row(a.categoryRecyclerView, 0).performLongClick();
        pick(0);
        fill("冷盘");
        waitFor("category renamed", () -> rowText(a.categoryRecyclerView, 0).equals("冷盘"));
        row(a.categoryRecyclerView, 0).performLongClick();
        pick(1);
        fill();
        waitFor("category deleted", () -> a.categoryList.size() == 2);
        // With the first category deleted, the dish list shows another category's dishes, starting
        // with 红烧鱼.
        assertEquals("红烧鱼  ¥88.0", rowText(a.categoryDetailRecyclerView, 0));
    }

    @Test
    public void hotelFormsRefuseEmptyAndMalformedFields() {
        HotelManageActivity a = openHotel();
        click(a, R.id.tv_hotel_add_hall);
        // A null value leaves the table count empty, so the form is refused at once.
        fill("小宴厅", null);
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tv_hotel_add_dish);
        fill(null, "2");
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tv_hotel_add_dish);
        // A lone dot is not a number, so the price check fails even though both fields are filled.
        fill("米饭", ".");
        assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tv_hotel_add_category);
        fill("");
        assertEquals("请输入分类名", ShadowToast.getTextOfLatestToast());
        // None of the refused forms added a hall.
        assertEquals(2, a.hallList.size());
    }

    @Test
    public void banquetHallScreenListsHallsAndBookingsAndAddsAHall() {
        logIn(PHONE, PASSWORD);
        BancherManageActivity a = launch(BancherManageActivity.class);
        // Each adapter is set only after its list has arrived.
        waitFor("lists", () -> a.hallRecyclerView.getAdapter() != null && a.bookingRecyclerView.getAdapter() != null);
        assertEquals("牡丹厅（20桌）", rowText(a.hallRecyclerView, 0));
        assertEquals(2, a.bookingList.size());
        // The hall tab starts selected, so the booking list is hidden; choosing a tab swaps which
        // layout shows.
        assertEquals(View.GONE, a.bookingListLayout.getVisibility());
        a.tabLayout.getTabAt(1).select();
        assertEquals(View.GONE, a.hallManageLayout.getVisibility());
        assertEquals(View.VISIBLE, a.bookingListLayout.getVisibility());
        // Only the end of the booking row is checked: the hall, the customer's name, the phone and
        // the status.
        assertTrue(rowText(a.bookingRecyclerView, 1).endsWith(" 牡丹厅 陈先生 13612345678 待确认"));
        a.tabLayout.getTabAt(0).select();
        assertEquals(View.VISIBLE, a.hallManageLayout.getVisibility());

        a.addHallText.performClick();
        fill();
        // An empty hall name is refused with a toast, without waiting for the server.
        assertEquals("请输入厅名称", ShadowToast.getTextOfLatestToast());
        a.addHallText.performClick();
        fill("小宴厅");
        waitFor("new hall", () -> a.hallList.size() == 3);
        assertEquals("已添加", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) ((ViewGroup) a.tabLayout.getParent()).getChildAt(0)).getChildAt(0).performClick();
        // The first child of the first view group beside the tab bar acts as the back control, and
        // clicking it must finish the screen.
        assertTrue(a.isFinishing());
    }
}
