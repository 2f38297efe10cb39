/*
 * Enters an order from another platform on the external order screen and follows it into the order
 * tab of the main screen. Submission is first refused step by step, with the platform checked
 * before the receiver fields. Then a filled form is sent, the screen finishes, and the order is
 * found in the order list by the receiver's name.
 */
package com.tormedor.xinfenshopmerchant;

import android.view.View;

import com.tormedor.xinfenshopmerchant.activity.ExternalOrderActivity;
import com.tormedor.xinfenshopmerchant.activity.MerchantMainActivity;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.fragment.OrderFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J37: an order from another platform, entered on the external order screen, joins the order lists. */
public class ExternalOrderTest extends AppTest {

    /**
     * The toast is read without waiting, so these refusals come before any request, and the screen
     * stays open.
     */
    private static void submitRefused(ExternalOrderActivity a, String toast) {
        a.submitButton.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void externalOrderIsRefusedWithoutReceiverAndThenWaitsForARider() {
        logIn(PHONE, PASSWORD);
        ExternalOrderActivity a = launch(ExternalOrderActivity.class); // as the workbench tool opens it (WorkbenchTest)

        submitRefused(a, "请选择或填写平台");
        // Choosing the other button shows a field for the platform name, which must not be left
        // empty.
        a.otherButton.performClick();
        assertEquals(View.VISIBLE, a.customPlatformInput.getVisibility());
        submitRefused(a, "请选择或填写平台");
        a.customPlatformInput.setText("小程序");
        submitRefused(a, "请填写收货人姓名、电话和地址");
        // Picking a listed platform hides that field again and marks the chosen button by its text
        // color.
        a.meituanButton.performClick();
        assertEquals(View.GONE, a.customPlatformInput.getVisibility());
        assertEquals(0xFFFFFFFF, a.meituanButton.getCurrentTextColor());
        assertEquals(0xFF333333, a.otherButton.getCurrentTextColor());

        type(a, R.id.et_receiver_name, "何先生");
        type(a, R.id.et_receiver_phone, "13912340000");
        type(a, R.id.et_receiver_address, "光明路1号");
        type(a, R.id.et_goods_name, "招牌牛肉粉x2");
        type(a, R.id.et_remark, "多加香菜");
        a.submitButton.performClick();
        // The screen finishing marks that the server accepted the order.
        waitFor("submit", a::isFinishing);
        assertEquals("外部订单已录入", ShadowToast.getTextOfLatestToast());

        MerchantMainActivity main = launch(MerchantMainActivity.class);
        click(main, R.id.tab_order);
        OrderFragment orders = main.orderFragment;
        // orderTabs stays null until the fragment has built its view.
        waitFor("order tab", () -> orders.orderTabs != null);
        orders.orderTabs.getTabAt(2).select();
        waitFor("the new order", () -> orders.filteredOrders != null && orders.filteredOrders.stream()
                .anyMatch(o -> "何先生".equals(o.getUserName())));
        MerchantOrderBean order = orders.filteredOrders.stream()
                .filter(o -> "何先生".equals(o.getUserName())).findFirst().get();
        assertEquals(8, order.getStatusType());
        // The remark starts with the platform's name in brackets.
        assertEquals("[美团] 多加香菜", order.getRemark());
    }
}
