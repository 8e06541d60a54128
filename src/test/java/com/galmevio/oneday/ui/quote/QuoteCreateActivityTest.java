/*
 * Drives the older quote flow under Robolectric. It logs in, adds a vehicle, opens QuoteActivity's
 * record page and taps through to QuoteCreateActivity, then swaps the third-party amount through
 * KindChooseAmountActivity and submits. Each next screen is built by hand from the intent the
 * previous one started. The chooser's result is handed back with receiveResult, because
 * Robolectric does not route results between activities by itself. The final check reads the quote
 * task the backend stored under the quote id that was carried to QuoteDetailActivity.
 */
package com.galmevio.oneday.ui.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The older quote screen: QuoteActivity's record page -> 发起新报价 -> QuoteCreateActivity. */
@RunWith(RobolectricTestRunner.class)
public class QuoteCreateActivityTest {

    @Test
    public void aQuoteGoesOutWithTheAmountChosenOnTheChooser() {
        UserModel user = AppRun.login("13800000317");
        String vehicleId = QuoteCreateTest.addVehicle(user, "粤B31701");
        // The screen is started from the application context, so the intent it starts is read from
        // the application's shadow rather than from an activity's.
        QuoteActivity.startActivity(RuntimeEnvironment.getApplication(), vehicleId, 11, 1);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QuoteActivity records = Robolectric.buildActivity(QuoteActivity.class, start).setup().get();
        AppRun.until(() -> true, 0);
        records.findViewById(R.id.quote_record_create_new_quote_layout).performClick();
        ShadowActivity.IntentForResult next = shadowOf(records).getNextStartedActivityForResult();
        QuoteCreateActivity create = Robolectric.buildActivity(QuoteCreateActivity.class, next.intent).setup().get();

        View first = create.findViewById(R.id.quote_create_high_cost_effective_layout);
        TextView name = first.findViewById(R.id.pro_name_tv);
        // The decor view's text is the failure message, so a timeout shows what the screen held.
        // The wait needs both the product name and the card being enabled.
        assertTrue(AppRun.text(create.getWindow().getDecorView()),
                AppRun.until(() -> "基础方案".contentEquals(name.getText()) && first.isEnabled(), 15000));

        // the first product's list: 交强险, then 第三者责任险 with its preset amount and a replace button
        ListView kinds = first.findViewById(R.id.pro_desc_listview);
        // The result is not asserted. If the list never reaches two rows, getChildAt(1) below
        // returns null and the next call throws.
        AppRun.until(() -> kinds.getChildCount() == 2, 5000);
        View third = kinds.getChildAt(1);
        assertEquals("100万", AppRun.text(third.findViewById(R.id.pro_desc_kind_desc_tv)).trim());
        third.findViewById(R.id.pro_desc_kind_replace_tv).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(create).getNextStartedActivityForResult();
        // The replace button must start the chooser with request code 10. receiveResult later
        // finds that code by matching this same intent, so chooser.intent must be the one passed
        // back.
        assertEquals(10, chooser.requestCode);
        KindChooseAmountActivity amounts = Robolectric.buildActivity(KindChooseAmountActivity.class, chooser.intent)
                .setup().get();
        ((WheelView) amounts.findViewById(R.id.kind_choose_amount_view)).setCurrentItem(8); // 150万
        amounts.findViewById(R.id.kind_choose_amount_finish_tv).performClick();
        shadowOf(create).receiveResult(chooser.intent, Activity.RESULT_OK, shadowOf(amounts).getResultIntent());
        assertTrue(AppRun.until(() -> "150万".contentEquals(((TextView) kinds.getChildAt(1)
                .findViewById(R.id.pro_desc_kind_desc_tv)).getText()), 5000));

        ((CheckBox) first.findViewById(R.id.pro_choose_cb)).setChecked(true);
        create.findViewById(R.id.confirm_quote_btn).performClick();
        List<Intent> started = new ArrayList<>();
        // Each poll takes one started intent and keeps it only if it targets QuoteDetailActivity,
        // so other screens started along the way are passed over rather than failing the test.
        assertTrue(AppRun.until(() -> {
            Intent intent = shadowOf(create).getNextStartedActivity();
            if (intent != null && QuoteDetailActivity.class.getName().equals(intent.getComponent().getClassName())) {
                started.add(intent);
            }
            return !started.isEmpty();
        }, 15000));
        String quoteId = started.get(0).getStringExtra("quoteId");
        JSONObject task = null;
        // If several tasks share the id, the last one wins. If none matches, task stays null and
        // the loop below throws.
        for (JSONObject t : AppRun.backend().records("quoteTask")) {
            if (t.getString("quoteId").equals(quoteId)) task = t;
        }
        String sent = "";
        for (Object o : task.getJSONArray("insItemKinds")) {
            JSONObject k = (JSONObject) o;
            sent += k.getString("insItemKindId") + "=" + k.getString("insAmount") + " ";
        }
        // The older screen sends amounts as display text such as 12.2万 and 150万. The pairs are
        // compared in list order, unsorted, with a trailing space after each.
        assertEquals("0102001=12.2万 0101002=150万 ", sent);
    }
}
