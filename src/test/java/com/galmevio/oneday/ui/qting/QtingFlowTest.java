/*
 * Robolectric tests of the idle-day calendar, its confirmation and result screens, plus one layout
 * test of the calendar's month title. Activities are built through open, which keeps each
 * controller so destroyFinished can destroy finished ones after a test or, when called directly,
 * before the calendar opens again. Records come from InsuranceRecords; days that can still be
 * picked are found by walking the view tree with freeDays, and what the backend stored is read
 * with idleDays. Loads are asynchronous, so checks wait through AppRun.until.
 */
package com.galmevio.oneday.ui.qting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.dispatch.ActivityRouter;
import com.galmevio.oneday.lib.calendar.model.DayCell;
import com.galmevio.oneday.lib.calendar.model.MonthCell;
import com.galmevio.oneday.lib.calendar.model.MonthRelation;
import com.galmevio.oneday.lib.calendar.view.CalendarMonthTitleView;
import com.galmevio.oneday.lib.calendar.view.CalendarDayView;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.login.SetPsdActivity;
import com.galmevio.oneday.ui.policy.InsuranceRecords;
import com.galmevio.oneday.ui.quote.QuoteNewActivity;
import com.galmevio.oneday.util.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class QtingFlowTest {

    /**
     * Used both to log in and to set the password, so the password on the server belongs to the
     * login of the main test.
     */
    private static final String MOBILE = "13800000461";

    /**
     * Every controller built by open, kept so destroyFinished can reach activities the test has
     * finished.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Destroys what has finished, as the system does (the calendar clears its shared state then). */
    @After
    public void destroyFinished() {
        for (ActivityController<?> c : opened) {
            // The isDestroyed check lets this run mid-test and again after the test without
            // destroying an activity twice.
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** The calendar as the app's router opens it (home notice, banners, the web bridge). */
    private QtingNewActivity openCalendar() {
        // A bare host activity stands in as the caller; the router's recorded intent is opened
        // through open so its controller is tracked.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.handler(host, 1, "QTING", 0, null);
        return open(QtingNewActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /** A coming month with all its idle days chosen, whose 1st falls on the given day of the week. */
    private static MonthCell chosenMonth(int firstWeekday) {
        // extraCount takes the weekday of the 1st, and qtingCount equals activeCount at 3, which
        // makes every idle day of the month chosen.
        MonthCell month = new MonthCell();
        month.relation = MonthRelation.WILL;
        month.extraCount = firstWeekday;
        month.qtingCount = 3;
        month.activeCount = 3;
        // dateKey changes with the weekday, so the two months built in the test have distinct
        // keys.
        month.dateKey = "2027-0" + firstWeekday;
        return month;
    }

    @Test
    public void aReusedMonthTitleDrawsTheChosenStateOnTheSideItNowShows() {
        // Inflated without a parent, so the month title is tested on its own.
        View monthView = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.calendar_month_view, null);
        CalendarMonthTitleView title = monthView.findViewById(R.id.calendar_month_title_view);
        title.setTitle(chosenMonth(1)); // the button on the right
        title.setTitle(chosenMonth(7)); // the list reuses the title for a month with its button on the left
        TextView left = (TextView) ((ViewGroup) monthView.findViewById(R.id.calendar_month_title_left_view)).getChildAt(0);
        // After the second setTitle, the left side's first child must be drawn white, the chosen
        // state's colour on that side.
        assertEquals(AppUtils.getColor(RuntimeEnvironment.getApplication(), R.color.color_white), left.getCurrentTextColor());
    }

    /** Shown days the user may still mark as idle. */
    private static void freeDays(View view, List<CalendarDayView> out) {
        // Walks the tree depth-first, so days come out in layout order and index 0 is the first
        // free day on screen.
        if (view instanceof CalendarDayView) {
            DayCell cell = ((CalendarDayView) view).getCell();
            // A day counts only if it is shown, has a cell, and that cell is valid, active and in
            // state 3.
            if (view.isShown() && cell != null && cell.valid && cell.active && cell.state == 3) {
                out.add((CalendarDayView) view);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                freeDays(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The idle days the backend holds for the vehicle. */
    private static JSONArray idleDays(String vehicleId) {
        JSONArray out = new JSONArray();
        // Joins the qtingDates of every qting record for the vehicle; an empty array means nothing
        // was stored.
        for (JSONObject q : AppRun.backend().records("qting")) {
            if (vehicleId.equals(q.getString("vehicleId"))) {
                out.addAll(q.getJSONArray("qtingDates"));
            }
        }
        return out;
    }

    @Test
    public void pickedDaysAreSentWithThePasswordAndTheResultShown() {
        UserModel user = AppRun.login(MOBILE);
        InsuranceRecords.password(MOBILE, "abc12345");
        String vehicleId = InsuranceRecords.vehicle(user, "粤B46101");
        // The password is set and a paid order gives the vehicle a policy, so the calendar offers
        // neither dialog the other test expects.
        InsuranceRecords.paidOrder(user, InsuranceRecords.quoteTask(user, vehicleId).getString("quoteTaskId"));

        QtingNewActivity qting = openCalendar();
        List<CalendarDayView> days = new ArrayList<>();
        // The free-day list is rebuilt on each poll, and the user info must also report status 1
        // before the days are used.
        assertTrue(AppRun.until(() -> {
            days.clear();
            freeDays(qting.findViewById(R.id.calendar_view), days);
            return days.size() >= 2 && UserInfoManager.getInstance().getUserInfo().getStatus() == 1;
        }, 15000));
        assertEquals("粤B46101", ((TextView) qting.findViewById(R.id.top_vehicle_title_view)).getText().toString());
        CalendarDayView first = days.get(0), second = days.get(1);
        Set<Long> picked = new HashSet<>();
        // Day times are kept as millis so they can be compared with the qtingDate values the
        // server stores.
        picked.add(first.getCell().date.getTime());
        picked.add(second.getCell().date.getTime());
        first.performClick();
        second.performClick();
        // Two picked days must show as a plan of two new idle days.
        assertEquals("计划新增停驶2天", ((TextView) qting.findViewById(R.id.qting_plan_add_tv)).getText().toString());

        qting.findViewById(R.id.confirm_qting_btn).performClick();
        // Confirming starts QtingConfirmActivity for a result; the same intent is used later to
        // return that result to the calendar.
        ShadowActivity.IntentForResult asked = shadowOf(qting).getNextStartedActivityForResult();
        QtingConfirmActivity confirm = open(QtingConfirmActivity.class, asked.intent);
        assertEquals("粤B46101", ((TextView) confirm.findViewById(R.id.qting_confirm_vehicle_plateNo_tv)).getText().toString());
        EditText password = confirm.findViewById(R.id.qting_confirm_psd_ed);

        // the agreement comes first: nothing is sent without it
        ((CheckBox) confirm.findViewById(R.id.agree_car_insurance_agreement_cb)).setChecked(false);
        password.setText("abc12345");
        confirm.findViewById(R.id.qting_confirm_finish_btn).performClick();
        // The condition never holds, so this waits the full 300 ms before the backend's request
        // log is searched for /auth/encrypt.
        AppRun.until(() -> false, 300);
        assertFalse(String.join(",", AppRun.backend().requestLog()).contains("/auth/encrypt"));
        ((CheckBox) confirm.findViewById(R.id.agree_car_insurance_agreement_cb)).setChecked(true);

        // a wrong password: the server refuses it, the field is cleared and nothing is stored
        password.setText("wrong999");
        confirm.findViewById(R.id.qting_confirm_finish_btn).performClick();
        // Clearing the field is the sign that the refusal came back; the screen stays open and the
        // backend holds no days for the vehicle.
        assertTrue(AppRun.until(() -> password.getText().length() == 0, 15000));
        assertFalse(confirm.isFinishing());
        assertTrue(idleDays(vehicleId).isEmpty());

        password.setText("abc12345");
        confirm.findViewById(R.id.qting_confirm_finish_btn).performClick();
        // The correct password finishes the screen; stored dates are then compared as sets, so
        // order and duplicates do not matter and exactly the two picked millis values must be
        // there.
        assertTrue(AppRun.until(confirm::isFinishing, 15000));
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        JSONArray stored = idleDays(vehicleId);
        Set<Long> got = new HashSet<>();
        for (int i = 0; i < stored.size(); i++) {
            got.add(stored.getJSONObject(i).getLong("qtingDate"));
        }
        assertEquals(picked, got);

        // Feeds the confirm screen's own result intent to the calendar, which must then open
        // QtingResultActivity showing success and the two new days.
        shadowOf(qting).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        QtingResultActivity result = open(QtingResultActivity.class, shadowOf(qting).getNextStartedActivity());
        String shown = AppRun.text(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("停驶成功"));
        assertTrue(shown, shown.contains("新增停驶2天"));
    }

    /** Picks the first free day, confirms and returns the dialog that answers. */
    private static DialogFragment confirmOneDay(QtingNewActivity qting, String tag) {
        // Waits for at least one free day, rebuilding the list on each poll.
        List<CalendarDayView> days = new ArrayList<>();
        assertTrue(AppRun.until(() -> {
            days.clear();
            freeDays(qting.findViewById(R.id.calendar_view), days);
            return !days.isEmpty();
        }, 15000));
        days.get(0).performClick();
        View confirm = qting.findViewById(R.id.confirm_qting_btn);
        // Picking a day must enable the confirm button before it is clicked.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // The condition never holds, so this waits a fixed 100 ms before the dialog is looked up
        // by tag; the tag doubles as the failure message.
        AppRun.until(() -> false, 100);
        DialogFragment dialog = (DialogFragment) qting.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    @Test
    public void withoutAPolicyItOffersToBuyOneAndWithoutAPasswordToSetOne() {
        UserModel user = AppRun.login("13800000462");
        // The vehicle has no order, so the calendar finds no policy and answers with the dialog
        // tagged quote.
        String vehicleId = InsuranceRecords.vehicle(user, "粤B46201");

        QtingNewActivity qting = openCalendar();
        DialogFragment offer = confirmOneDay(qting, "quote");
        View shown = offer.getDialog().getWindow().getDecorView();
        assertTrue(AppRun.text(shown), AppRun.text(shown).contains("该车辆还没有可停驶的保单"));
        // Its right button starts QuoteNewActivity and finishes the calendar.
        shown.findViewById(R.id.normal_dialog_right_btn).performClick();
        Intent quote = shadowOf(qting).getNextStartedActivity();
        assertEquals(QuoteNewActivity.class.getName(), quote.getComponent().getClassName());
        assertTrue(qting.isFinishing());

        InsuranceRecords.paidOrder(user, InsuranceRecords.quoteTask(user, vehicleId).getString("quoteTaskId"));
        // Called directly so the finished first calendar is destroyed, clearing the calendar's
        // shared state, before a second one opens.
        destroyFinished();
        QtingNewActivity again = openCalendar();
        // No password was set for this login, so the second attempt answers with the set_psd
        // dialog, whose right button opens SetPsdActivity.
        DialogFragment setPassword = confirmOneDay(again, "set_psd");
        setPassword.getDialog().getWindow().getDecorView().findViewById(R.id.normal_dialog_right_btn).performClick();
        assertEquals(SetPsdActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
