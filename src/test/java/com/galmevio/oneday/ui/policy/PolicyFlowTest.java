/*
 * Robolectric tests of the policy list and policy detail screens, opened through ActivityRouter as
 * the app's other entries do. The first test builds two paid orders through InsuranceRecords, one
 * with three kinds of cover and one with compulsory cover only, then checks the rows, their dates
 * and width and the detail reached by tapping a row. The second test checks the list of a login
 * without policies.
 */
package com.galmevio.oneday.ui.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.dispatch.ActivityRouter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolicyFlowTest {

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // Checks the intent's target first, so a wrong route fails on the class name instead of
        // building the wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list as the app's router opens it (notices, the web bridge and the home entries use it). */
    private static PolicyActivity openList() {
        // A plain host activity is enough for the router; the list is then built from the intent
        // the host recorded.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.handler(host, 1, "POLICY", 0, null);
        return open(PolicyActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theListShowsTheBackendsPoliciesAndARowOpensItsDetail() {
        UserModel user = AppRun.login("13800000451");
        String vehicleId = InsuranceRecords.vehicle(user, "粤B45101");
        JSONObject task = InsuranceRecords.quoteTask(user, vehicleId);
        InsuranceRecords.paidOrder(user, task.getString("quoteTaskId"));
        // Read right after the first order is paid, taking the first stored policy record for the
        // detail checks below.
        JSONObject policy = AppRun.backend().records("policy").get(0);
        // a second vehicle has compulsory cover only
        JSONObject ciOnly = InsuranceRecords.quoteTask(user, InsuranceRecords.vehicle(user, "粤B45102"),
                InsuranceRecords.kind("0102001", "12.2万"));
        InsuranceRecords.paidOrder(user, ciOnly.getString("quoteTaskId"));
        // Row dates are expected as yyyy/MM/dd in the default time zone, matched against the quote
        // task's ciStartDate and ciEndDate millis.
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");

        PolicyActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.policy_recycler_view);
        // Both rows must appear before any check, since policies load asynchronously.
        assertTrue(AppRun.until(() -> AppRun.text(rows).contains("粤B45101") && AppRun.text(rows).contains("粤B45102"), 15000));
        assertTrue(AppRun.text(AppRun.row(rows, "粤B45101")).contains("待生效"));
        String ciRow = AppRun.text(AppRun.row(rows, "粤B45102"));
        // The compulsory-only row shows the expiry_date text built from that quote's compulsory
        // start and end dates.
        assertTrue(ciRow, ciRow.contains("待生效") && ciRow.contains(list.getString(R.string.expiry_date,
                day.format(new Date(ciOnly.getLongValue("ciStartDate"))), day.format(new Date(ciOnly.getLongValue("ciEndDate"))))));
        // a row spans its list
        assertEquals(rows.getWidth() - rows.getPaddingLeft() - rows.getPaddingRight(), AppRun.row(rows, "粤B45101").getWidth());

        AppRun.row(rows, "粤B45101").performClick();
        PolicyDetailActivity detail = open(PolicyDetailActivity.class, shadowOf(list).getNextStartedActivity());
        View page = detail.getWindow().getDecorView();
        // every kind of the policy is listed, the last one too
        assertTrue(AppRun.until(() -> AppRun.text(page).contains("车辆损失险"), 15000));
        String shown = AppRun.text(page);
        assertTrue(shown, shown.contains("粤B45101"));
        // Both policy numbers come from the backend's policy record, so the page must show what
        // the server issued, along with the third-party amount quoted as 100万.
        assertTrue(shown, shown.contains(policy.getString("biPolicyNo")));
        assertTrue(shown, shown.contains(policy.getString("ciPolicyNo")));
        assertTrue(shown, shown.contains("第三者责任险 100万"));
    }

    @Test
    public void withoutPoliciesTheListSaysSo() {
        AppRun.login("13800000452");
        PolicyActivity list = openList();
        // No orders are made for this login, so the list must end up showing its 暂无保单 text.
        assertTrue(AppRun.until(() -> AppRun.text(list.getWindow().getDecorView()).contains("暂无保单"), 15000));
    }
}
