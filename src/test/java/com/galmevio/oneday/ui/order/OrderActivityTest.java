/*
 * Robolectric tests of the order list and order detail screens against the backend that AppRun
 * provides. Each test logs in its own mobile number, seeds orders through OrderFlow, drives the
 * real activities and then checks both the views and the server's order records. orders reads
 * those records straight from the backend, so server state is checked apart from what the list
 * shows. openDetail walks the list-to-detail route the way a tap does, and PayActivityTest reuses
 * it. Lists load asynchronously, so every view check waits through AppRun.until with a timeout
 * instead of reading at once.
 */
package com.galmevio.oneday.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.OrderApi;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.ui.pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    private static OrderActivity openOrders() {
        // as MyFragment opens it: OrderActivity.startActivity(context)
        return Robolectric.buildActivity(OrderActivity.class).setup().get();
    }

    /** The user's orders as the server keeps them. */
    static List<JSONObject> orders(UserModel user) {
        List<JSONObject> out = new ArrayList<>();
        // Filters every stored order by userId, so orders from other logins in the same backend
        // are left out; an empty list comes back when the user has none.
        for (JSONObject o : AppRun.backend().records("order")) {
            if (user.getUserId().equals(o.getString("userId"))) {
                out.add(o);
            }
        }
        return out;
    }

    @Test
    public void listsTheServersOrdersAndDeletingOneDropsItOnTheServer() {
        UserModel user = AppRun.login("13800000101");
        String keptId = OrderFlow.placeOrder(user, "粤B10101");
        OrderFlow.placeOrder(user, "粤B10102");

        OrderActivity activity = openOrders();
        ListView list = activity.findViewById(R.id.order_listview);
        // Both plates must appear before any row is touched, because rows come from an
        // asynchronous load; the newer order is still unpaid, so its row carries the 待支付 label.
        assertTrue(AppRun.until(() -> AppRun.row(list, "粤B10101") != null && AppRun.row(list, "粤B10102") != null, 15000));
        assertTrue(AppRun.text(AppRun.row(list, "粤B10102")).contains("待支付"));

        // Deleting asks first: the click shows a confirmation dialog fragment tagged delete, and
        // the test presses its right button to confirm.
        AppRun.row(list, "粤B10102").findViewById(R.id.delete_order_view).performClick();
        // The condition holds at once, so this call returns without waiting; it sits between the
        // click and the fragment lookup.
        AppRun.until(() -> true, 0);
        DoubleButtonDialog dialog = (DoubleButtonDialog) activity.getSupportFragmentManager().findFragmentByTag("delete");
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.normal_dialog_right_btn).performClick();

        // Success is judged on the server first: exactly one order must remain and it must be the
        // one not deleted, before the list is expected to drop the row.
        assertTrue(AppRun.until(() -> orders(user).size() == 1, 15000));
        assertEquals(keptId, orders(user).get(0).getString("orderId"));
        assertTrue(AppRun.until(() -> AppRun.row(list, "粤B10102") == null, 5000));
        assertNotNull(AppRun.row(list, "粤B10101"));
    }

    /** Opens the order list and taps the row of the plate, as a user would. */
    public static OrderDetailActivity openDetail(String plateNo) {
        // Builds a fresh order list, so the caller only needs the order to exist on the server.
        OrderActivity activity = openOrders();
        ListView list = activity.findViewById(R.id.order_listview);
        assertTrue(AppRun.until(() -> AppRun.row(list, plateNo) != null, 15000));
        View item = AppRun.row(list, plateNo);
        // performItemClick needs the row's adapter position and id, which are looked up from the
        // row view found by plate.
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        // Robolectric records the detail intent instead of launching it, so the test checks its
        // target and builds OrderDetailActivity from that same intent, extras included.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        // The detail loads its order asynchronously; the plate showing in the content container is
        // the sign that it has filled in.
        assertTrue(AppRun.until(() -> AppRun.text(detail.findViewById(R.id.content_container)).contains(plateNo), 15000));
        return detail;
    }

    @Test
    public void aRowOpensTheOrderDetailWhoseUnpaidOrderCanBePaid() {
        UserModel user = AppRun.login("13800000102");
        String orderId = OrderFlow.placeOrder(user, "粤B10201");
        OrderDetailActivity detail = openDetail("粤B10201");
        View content = detail.findViewById(R.id.content_container);
        String shown = AppRun.text(content);
        // The expected price comes from the server record formatted to two places, e.g. a payFee
        // of 1234.5 must appear as 1234.50.
        double payFee = orders(user).get(0).getDoubleValue("payFee");
        assertTrue(shown, shown.contains(String.format("%.2f", payFee)));
        assertTrue(shown, shown.contains(OrderFlow.ID_CARD));
        // The order was placed without a coupon, so the page must show the no_use_coupon text.
        assertTrue(shown, shown.contains(detail.getString(R.string.no_use_coupon)));

        View payOff = detail.findViewById(R.id.order_detail_pay_off_layout);
        assertEquals(View.VISIBLE, payOff.getVisibility());
        // Paying starts PayActivity with the order id as the orderId extra, and the detail screen
        // finishes.
        payOff.performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderId, pay.getStringExtra("orderId"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anOrderWithACouponShowsTheCouponAndBothDiscountsTogether() {
        UserModel user = AppRun.login("13800000104");
        OrderFlow.placeOrder(user, "粤B10401", true);
        JSONObject order = orders(user).get(0);
        // The coupon OrderFlow picks for this quote must take 50 off, which the later checks rely
        // on.
        assertEquals(50.0, order.getDoubleValue("couponPayFee"), 0.001);

        OrderDetailActivity detail = openDetail("粤B10401");
        assertEquals("新人优惠券", AppRun.text(detail.findViewById(R.id.order_detail_coupon_1_name_view)).trim());
        assertEquals("-¥50.00", AppRun.text(detail.findViewById(R.id.order_detail_coupon_1_price_view)).trim());
        // Only one coupon was used, so the second coupon row must not be visible.
        assertFalse(detail.findViewById(R.id.order_detail_coupon_2_name_view).isShown());
        // The total favourable amount is the quote task's own discount plus the 50 coupon, e.g. a
        // discount of 120.3 must appear as 170.30.
        String favorable = String.format("%.2f", order.getJSONObject("quoteTask").getDoubleValue("discount") + 50);
        assertTrue(AppRun.text(detail.findViewById(R.id.order_detail_favorable_view)).contains(favorable));
        assertTrue(AppRun.text(detail.findViewById(R.id.order_detail_actual_price_view))
                .contains(String.format("%.2f", order.getDoubleValue("realPayFee"))));
    }

    @Test
    public void withoutOrdersTheEmptyHintShowsAndAPaidOrderOffersNoDeleteOrPay() {
        UserModel user = AppRun.login("13800000103");
        OrderActivity empty = openOrders();
        // Before any order exists for this login, the progress view carries the order_is_empty
        // text instead of a list.
        assertTrue(AppRun.until(() -> AppRun.text(empty.findViewById(R.id.progress_view))
                .contains(empty.getString(R.string.order_is_empty)), 15000));

        String orderId = OrderFlow.placeOrder(user, "粤B10301");
        double payFee = orders(user).get(0).getDoubleValue("payFee");
        // Pays on the server directly, with an empty list of pay details and the order's full
        // payFee, so the list opens on an already paid order.
        OrderFlow.call(cb -> new OrderApi(cb).confirmPay(user.getAccessToken(), user.getUserId(), orderId,
                Collections.emptyList(), payFee, null));

        OrderActivity activity = openOrders();
        ListView list = activity.findViewById(R.id.order_listview);
        assertTrue(AppRun.until(() -> AppRun.row(list, "粤B10301") != null, 15000));
        View item = AppRun.row(list, "粤B10301");
        // A paid row shows the had_payment text and hides its controller layout, so neither delete
        // nor pay is offered.
        assertTrue(AppRun.text(item).contains(activity.getString(R.string.had_payment)));
        assertFalse(item.findViewById(R.id.order_list_controller_layout).isShown());
    }
}
