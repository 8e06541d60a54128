/*
 * Walks an insurance purchase from a quote's detail screen through the edit form to an order on
 * the backend and the hand-off to payment. InsuranceRecords creates a vehicle and quote task per
 * logged-in user; openDetail starts the detail screen from a bare host activity and waits for the
 * insurer's name, openEdit presses next and waits for the profile and clause, and orderForTheOwner
 * fills the owner as insurant and pays. Orders are read back from the backend filtered by user id,
 * so each test sees only its own. The tests cover the quoted kinds and prices, owner id card
 * checks with the account-name choice, and leaving out the compulsory cover.
 */
package com.galmevio.oneday.ui.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.ui.dialog.UserInfoDialogFragment;
import com.galmevio.oneday.ui.pay.PayActivity;
import com.galmevio.oneday.ui.policy.InsuranceRecords;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsuranceFlowTest {

    /**
     * Checks that the Intent targets the expected class before building it, so a wrong navigation
     * fails on this assertion.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * All text in the activity's window, used for contains checks.
     */
    private static String shown(Activity a) {
        return AppRun.text(a.getWindow().getDecorView());
    }

    /** The quote task's detail as the quote detail page opens it. */
    private static InsDetailNActivity openDetail(JSONObject task) {
        // A plain Activity is enough as the caller of the detail screen's static start method; its
        // shadow hands back the Intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InsDetailNActivity.startActivity(host, task.getString("quoteTaskId"), task.getString("quoteId"));
        InsDetailNActivity detail = open(InsDetailNActivity.class, shadowOf(host).getNextStartedActivity());
        // The insurer's name appearing is taken as the detail having loaded.
        assertTrue(AppRun.until(() -> shown(detail).contains(task.getJSONObject("insCompany").getString("name")), 15000));
        return detail;
    }

    /** Next on the detail, then waits until the edit page has the profile and the clause. */
    private static InsuranceEditActivity openEdit(InsDetailNActivity detail) {
        detail.findViewById(R.id.ins_detail_next_btn).performClick();
        InsuranceEditActivity edit = open(InsuranceEditActivity.class, shadowOf(detail).getNextStartedActivity());
        // The form is ready once the clause bracket 《 and the owner-is-insurant label show; the
        // owner's name must then be on screen too.
        assertTrue(AppRun.until(() -> shown(edit).contains("《") && shown(edit).contains("被保人为车主"), 15000));
        assertTrue(shown(edit).contains(InsuranceRecords.OWNER));
        return edit;
    }

    /** The orders the backend holds for this user. */
    private static List<JSONObject> orders(UserModel user) {
        // Scans every order record for this user's id; an empty list means no order yet.
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : AppRun.backend().records("order")) {
            if (user.getUserId().equals(o.getString("userId"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The owner is the insurant: types the owner's id card, ticks both boxes and pays; returns the order made. */
    private static JSONObject orderForTheOwner(UserModel user, InsuranceEditActivity edit) {
        type(edit, R.id.ins_detail_vehicle_owner_idcard_ed, InsuranceRecords.OWNER_ID_CARD);
        CheckBox isOwner = edit.findViewById(R.id.ins_detail_is_insurant_cb);
        TextView insurantIdCard = edit.findViewById(R.id.ins_detail_insuranct_idcard_ed);
        // the owner's details are copied once the profile has come back; tick again until then
        assertTrue(AppRun.until(() -> {
            // Unticking and reticking makes the copy run again on each pass, and the loop ends
            // once the insurant id card equals the owner's.
            isOwner.setChecked(false);
            isOwner.setChecked(true);
            return InsuranceRecords.OWNER_ID_CARD.equals(insurantIdCard.getText().toString());
        }, 15000));
        ((CheckBox) edit.findViewById(R.id.ins_detail_agree_law_cb)).setChecked(true);
        edit.findViewById(R.id.ins_detail_goto_pay_btn).performClick();
        // Paying creates the order on the backend; the first one found for the user is returned.
        assertTrue(AppRun.until(() -> !orders(user).isEmpty(), 15000));
        return orders(user).get(0);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void theDetailShowsTheQuotedKindsAndNextOrdersItForTheOwner() {
        UserModel user = AppRun.login("13800000471");
        String vehicleId = InsuranceRecords.vehicle(user, "粤B47101");
        JSONObject task = InsuranceRecords.quoteTask(user, vehicleId);

        InsDetailNActivity detail = openDetail(task);
        RecyclerView rows = detail.findViewById(R.id.ins_detail_recycler_view);
        // Unfolds the kind rows and waits 300 ms for them before the text is read.
        rows.findViewById(R.id.ins_detail_unfold_view).performClick();
        AppRun.until(() -> false, 300);
        String text = AppRun.text(rows);
        List<JSONObject> kinds = task.getJSONArray("insItemKinds").toJavaList(JSONObject.class);
        // The task has three kinds, and each must show its label, a newline, ¥ and its sumPrice in
        // two-decimal form.
        assertEquals(3, kinds.size());
        for (JSONObject kind : kinds) {
            assertTrue(text, text.contains(kind.getString("itemLabel") + "\n¥"
                    + StringUtils.buildTwoDecimalString(kind.getDoubleValue("sumPrice"))));
        }
        // The biPremium value must also appear after ¥ in two-decimal form.
        assertTrue(text, text.contains("¥" + StringUtils.buildTwoDecimalString(task.getDoubleValue("biPremium"))));

        InsuranceEditActivity edit = openEdit(detail);
        JSONObject order = orderForTheOwner(user, edit);
        // The order points at the quote task, names the owner as insurant with the typed id card,
        // and keeps the compulsory flag since it was not left out.
        assertEquals(task.getString("quoteTaskId"), order.getString("quoteTaskId"));
        assertEquals(InsuranceRecords.OWNER, order.getJSONObject("insurant").getString("name"));
        assertEquals(InsuranceRecords.OWNER_ID_CARD, order.getJSONObject("insurant").getString("idCard"));
        assertEquals(InsuranceRecords.OWNER_ID_CARD, order.getString("ownerIdCard"));
        assertTrue(order.getBooleanValue("isCheckTaxAndCI"));
        // Peeking leaves the Intent queued so getNextStartedActivity can take it below; it must
        // open the payment screen with the new order's id.
        assertTrue(AppRun.until(() -> {
            Intent next = shadowOf(edit).peekNextStartedActivity();
            return next != null && PayActivity.class.getName().equals(next.getComponent().getClassName());
        }, 15000));
        assertEquals(order.getString("orderId"), shadowOf(edit).getNextStartedActivity().getStringExtra("orderId"));
    }

    @Test
    public void aWrongIdCardIsRefusedAndAnotherInsurantAsksWhoseNameTheAccountTakes() {
        UserModel user = AppRun.login("13800000472");
        JSONObject task = InsuranceRecords.quoteTask(user, InsuranceRecords.vehicle(user, "粤B47201"));
        InsuranceEditActivity edit = openEdit(openDetail(task));
        ((CheckBox) edit.findViewById(R.id.ins_detail_agree_law_cb)).setChecked(true);
        // Agreement is ticked and another insurant filled, so only the owner's id card decides
        // what the pay button does.
        type(edit, R.id.ins_detail_insuranct_name_ed, "李娜");
        type(edit, R.id.ins_detail_insuranct_idcard_ed, "440301199202022345");

        // A 14-digit owner id card is refused without any request, shown by the unchanged request
        // log size.
        type(edit, R.id.ins_detail_vehicle_owner_idcard_ed, "44030119900101");
        int requests = AppRun.backend().requestLog().size();
        edit.findViewById(R.id.ins_detail_goto_pay_btn).performClick();
        AppRun.until(() -> false, 300);
        assertEquals(requests, AppRun.backend().requestLog().size());

        type(edit, R.id.ins_detail_vehicle_owner_idcard_ed, InsuranceRecords.OWNER_ID_CARD);
        edit.findViewById(R.id.ins_detail_goto_pay_btn).performClick();
        // The account-name choice lives in the child fragment manager of the edit fragment.
        Fragment form = edit.getSupportFragmentManager().findFragmentById(R.id.fragment_ins_edit);
        assertTrue(AppRun.until(() -> form.getChildFragmentManager().findFragmentByTag("user_info_choose") != null, 15000));
        UserInfoDialogFragment choose = (UserInfoDialogFragment) form.getChildFragmentManager().findFragmentByTag("user_info_choose");
        View dialog = choose.getDialog().getWindow().getDecorView();
        assertTrue(AppRun.text(dialog).contains("李娜"));
        // The account has no name yet when the choice is shown.
        assertNull(AppRun.backend().user("13800000472").getString("name"));

        // the account takes the owner's name, then the order is made for the other insurant
        ((CheckBox) dialog.findViewById(R.id.owner_cb)).setChecked(true);
        // Finishing with the owner box ticked gives the account the owner's name, and the order
        // keeps the other insurant with the owner stored separately.
        dialog.findViewById(R.id.dialog_finish_btn).performClick();
        assertTrue(AppRun.until(() -> !orders(user).isEmpty(), 15000));
        assertEquals(InsuranceRecords.OWNER, AppRun.backend().user("13800000472").getString("name"));
        JSONObject order = orders(user).get(0);
        assertEquals("李娜", order.getJSONObject("insurant").getString("name"));
        assertEquals(InsuranceRecords.OWNER, order.getString("owner"));
    }

    @Test
    public void leavingOutTheCompulsoryTakesItOffTheFeeAndTheOrder() {
        UserModel user = AppRun.login("13800000473");
        JSONObject task = InsuranceRecords.quoteTask(user, InsuranceRecords.vehicle(user, "粤B47301"));
        InsDetailNActivity detail = openDetail(task);
        String bi = "¥" + StringUtils.buildTwoDecimalString(task.getDoubleValue("biPremium"));
        // The premium first shows the full totalPrice.
        assertTrue(AppRun.until(() -> shown(detail).contains("保费¥" + StringUtils.buildTwoDecimalString(task.getDoubleValue("totalPrice"))), 15000));

        // Opens the compulsory-cover wheel; item 1 is the entry shown afterwards as 不购买.
        detail.findViewById(R.id.ins_detail_auto_ins_layout).performClick();
        AppRun.until(() -> false, 100);
        DialogFragment wheel = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("wheel_view");
        View picker = wheel.getDialog().getWindow().getDecorView();
        ((WheelView) picker.findViewById(R.id.dialog_wheelview)).setCurrentItem(1);
        picker.findViewById(R.id.dialog_wheelview_finish_tv).performClick();
        // After that choice the premium shown equals biPremium alone.
        assertTrue(AppRun.until(() -> shown(detail).contains("保费" + bi), 15000));
        assertTrue(shown(detail).contains("不购买"));

        JSONObject order = orderForTheOwner(user, openEdit(detail));
        // The order drops the compulsory flag, and its totalFee equals discountPremium minus
        // couponPayFee within 0.001.
        assertFalse(order.getBooleanValue("isCheckTaxAndCI"));
        assertEquals(task.getDoubleValue("discountPremium") - order.getDoubleValue("couponPayFee"), order.getDoubleValue("totalFee"), 0.001);
    }
}
