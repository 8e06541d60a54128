/*
 * Robolectric tests of paying an order from the order list. Each test seeds an order through
 * OrderFlow, taps pay with tapPay, builds PayActivity from the recorded intent and confirms, then
 * reads the order back from the backend with serverOrder to check its status, pay details and
 * delivery address. One case pays to a saved address; the other is refused without an address and
 * then pays at a store. Screens load asynchronously, so view checks wait through AppRun.until.
 */
package com.galmevio.oneday.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.AddressModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.AddressApi;
import com.galmevio.oneday.ui.order.OrderActivity;
import com.galmevio.oneday.ui.order.OrderActivityTest;
import com.galmevio.oneday.ui.order.OrderDetailActivity;
import com.galmevio.oneday.ui.order.OrderFlow;
import com.galmevio.oneday.ui.prompt.PromptActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private static JSONObject serverOrder(String orderId) {
        // Looks the order up by id among all stored orders and returns null when none matches.
        for (JSONObject o : AppRun.backend().records("order")) {
            if (orderId.equals(o.getString("orderId"))) {
                return o;
            }
        }
        return null;
    }

    /** Opens the order list and taps "pay" on its only row, as a user would. */
    private static ShadowActivity.IntentForResult tapPay(OrderActivity orders, String plateNo) {
        ListView list = orders.findViewById(R.id.order_listview);
        // Waits for the plate to show anywhere in the list before looking for pay buttons.
        assertTrue(AppRun.until(() -> AppRun.text(list).contains(plateNo), 15000));
        // Only rows currently laid out as children are searched; each that has a pay view is
        // clicked, and then only the next recorded started-for-result intent is read.
        for (int i = 0; i < list.getChildCount(); i++) {
            View pay = list.getChildAt(i).findViewById(R.id.pay_order_view);
            if (pay != null) {
                pay.performClick();
            }
        }
        ShadowActivity.IntentForResult next = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), next.intent.getComponent().getClassName());
        // The pay screen must be started for a result with request code 11; the same intent is
        // later used to hand the result back to the list.
        assertEquals(11, next.requestCode);
        return next;
    }

    @Test
    public void homePosPaymentToTheDefaultAddressMarksTheOrderPaidAndReloadsTheList() {
        UserModel user = AppRun.login("13800000201");
        AddressModel address = new AddressModel();
        address.setReceiver("李四");
        address.setPhone("13800000201");
        address.setPcd("广东省深圳市南山区");
        address.setAddress("科技园1号");
        // The address is created on the server before the order, so PayActivity finds it as the
        // user's address when it loads.
        String addressId = OrderFlow.call(cb -> new AddressApi(cb).createAddress(user.getAccessToken(),
                user.getUserId(), address)).getString("addressId");
        String orderId = OrderFlow.placeOrder(user, "粤B20101");

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ShadowActivity.IntentForResult next = tapPay(orders, "粤B20101");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, next.intent).setup().get();
        View consignee = pay.findViewById(R.id.pay_address_consignee_tv);
        // Waits until both the address and the product name have loaded before checking the
        // consignee.
        assertTrue(AppRun.until(() -> consignee.isShown()
                && AppRun.text(pay.findViewById(R.id.pay_pro_name_tv)).contains("恒信"), 15000));
        assertEquals("李四", AppRun.text(consignee).trim());

        pay.findViewById(R.id.pay_comfirm_pay_btn).performClick();
        // Finishing the activity is the signal that the payment went through, so the order is read
        // back only after that.
        assertTrue(AppRun.until(pay::isFinishing, 15000));
        JSONObject paid = serverOrder(orderId);
        // This payment leaves the order in status 3 with pay type 5 and the created address as its
        // delivery address.
        assertEquals(3, paid.getIntValue("status"));
        assertEquals(addressId, paid.getJSONObject("deliveryAddress").getString("addressId"));
        assertEquals(5, paid.getJSONArray("payDetails").getJSONObject(0).getIntValue("payType"));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // After paying, the screen returns RESULT_OK to its caller and opens PromptActivity with
        // code 12.
        Intent prompt = shadowOf(pay).getNextStartedActivity();
        assertEquals(PromptActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(12, prompt.getIntExtra("code", 0));

        // Hands PayActivity's result back to the list as the system would; the list reloads and
        // the order's row must now show the trading text.
        shadowOf(orders).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(AppRun.until(() -> AppRun.text(orders.findViewById(R.id.order_listview))
                .contains(orders.getString(R.string.trading)), 15000));
        // the order's detail shows where the card is taken
        OrderDetailActivity detail = OrderActivityTest.openDetail("粤B20101");
        // The detail joins the address's pcd and address fields with no separator and shows the
        // receiver's phone.
        assertEquals("广东省深圳市南山区科技园1号", AppRun.text(detail.findViewById(R.id.order_detail_address_tv)).trim());
        assertEquals("13800000201", AppRun.text(detail.findViewById(R.id.order_detail_phone_tv)).trim());
    }

    @Test
    public void withoutAnAddressHomePosIsRefusedButPayingAtAStoreGoesThrough() {
        UserModel user = AppRun.login("13800000202");
        String orderId = OrderFlow.placeOrder(user, "粤B20201");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, tapPay(orders, "粤B20201").intent)
                .setup().get();
        ListView stores = pay.findViewById(R.id.pay_stores_pay_address_listview);
        View storesChoose = pay.findViewById(R.id.pay_stores_pay_choose_cb);
        // The store checkbox becoming enabled and the add-address layout showing mark the end of
        // loading for a user with no saved address.
        assertTrue(AppRun.until(() -> storesChoose.isEnabled(), 15000));
        assertTrue(AppRun.until(() -> pay.findViewById(R.id.pay_add_address_layout).isShown(), 5000));

        // With no address, confirming before choosing a store only shows the input_add_address
        // toast and leaves the order at status 0 on the server.
        pay.findViewById(R.id.pay_comfirm_pay_btn).performClick();
        AppRun.until(() -> true, 0);
        assertEquals(pay.getString(R.string.input_add_address), AppRun.toastText().trim());
        assertEquals(0, serverOrder(orderId).getIntValue("status"));

        // Choosing the store option shows the store list, which must load the store's address
        // before paying again.
        storesChoose.performClick();
        assertTrue(stores.isShown());
        assertTrue(AppRun.until(() -> AppRun.text(stores).contains("深圳市南山区科技园南路1号"), 5000));
        pay.findViewById(R.id.pay_comfirm_pay_btn).performClick();
        assertTrue(AppRun.until(pay::isFinishing, 15000));
        JSONObject paid = serverOrder(orderId);
        // The store payment leaves status 4, pay type 6, the store S01 as the pay entity and no
        // delivery address, and the prompt code is 13 instead of 12.
        assertEquals(4, paid.getIntValue("status"));
        JSONObject detail = paid.getJSONArray("payDetails").getJSONObject(0);
        assertEquals(6, detail.getIntValue("payType"));
        assertEquals("S01", detail.getString("entity"));
        assertNull(paid.get("deliveryAddress"));
        assertEquals(13, shadowOf(pay).getNextStartedActivity().getIntExtra("code", 0));
    }
}
