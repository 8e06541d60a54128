/*
 * Tests QuoteDetailActivity, which lists the insurers' offers (quoteTask records) for one quote.
 * Quotes are made with the helpers of QuoteCreateTest and QuoteRecordTest, and stored records are
 * edited in place before the screen opens. Opened plainly, a tap on an offer must start
 * InsDetailNActivity. Opened for a result, a tap must finish the screen and return the chosen task
 * id.
 */
package com.galmevio.oneday.ui.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.ui.insurance.InsDetailNActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The quote detail: each insurer's offer for one quote, as the backend priced it. */
@RunWith(RobolectricTestRunner.class)
public class QuoteDetailTest {

    private static List<JSONObject> tasks(String quoteId) {
        // Every quoteTask whose quoteId matches, in the order the backend's records list holds
        // them.
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : AppRun.backend().records("quoteTask")) {
            if (quoteId.equals(t.getString("quoteId"))) out.add(t);
        }
        return out;
    }

    private static View rowOf(ListView list, String company) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches text anywhere in the row, so the first row containing the company name wins.
            if (AppRun.text(list.getChildAt(i)).contains(company)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void eachInsurersOfferShowsItsPricesAndOpensItsDetail() {
        UserModel user = AppRun.login("13800000331");
        String quoteId = QuoteRecordTest.createQuote(user, QuoteCreateTest.addVehicle(user, "粤B33101"));
        List<JSONObject> offers = tasks(quoteId);
        // an insurer that declined is left out of the page
        JSONObject declined = QuoteRecordTest.stored("quoteTask", offers.get(2).getString("quoteTaskId"));
        declined.put("status", -1);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuoteDetailActivity.startActivity(host, quoteId);
        QuoteDetailActivity detail = Robolectric.buildActivity(QuoteDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = detail.findViewById(R.id.quote_detail_listview);
        // With one of the three offers declined, exactly two rows are expected.
        assertTrue(AppRun.until(() -> list.getChildCount() == 2, 15000));
        String page = AppRun.text(detail.getWindow().getDecorView());
        assertTrue(page, page.contains("报价详情"));
        for (JSONObject offer : offers.subList(0, 2)) {
            String row = AppRun.text(rowOf(list, offer.getJSONObject("insCompany").getString("name")));
            // Prices must appear with two decimals after ¥, and day profit with /天 after it; for
            // example, 1234.5 is expected as ¥1234.50.
            assertTrue(row, row.contains(String.format("¥%.2f", offer.getDoubleValue("discountPremium"))));
            assertTrue(row, row.contains(String.format("¥%.2f/天", offer.getDoubleValue("dayProfit"))));
            assertTrue(row, row.contains(offer.getString("insCompanyDesc")));
        }
        assertFalse(page.contains(offers.get(2).getJSONObject("insCompany").getString("name")));

        View second = rowOf(list, offers.get(1).getJSONObject("insCompany").getString("name"));
        // The click is delivered at the row's child index with id 0.
        list.performItemClick(second, list.indexOfChild(second), 0);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(InsDetailNActivity.class.getName(), next.getComponent().getClassName());
        // The task id is checked only as a substring of the extras' text, so the key it travels
        // under is not fixed here.
        assertTrue(next.getExtras().toString(), next.getExtras().toString().contains(offers.get(1).getString("quoteTaskId")));
    }

    @Test
    public void openedFromAnInsurancePageTheChosenOfferGoesBack() {
        UserModel user = AppRun.login("13800000332");
        String quoteId = QuoteRecordTest.createQuote(user, QuoteCreateTest.addVehicle(user, "粤B33201"));
        JSONObject offer = tasks(quoteId).get(0);

        Activity ins = Robolectric.buildActivity(Activity.class).setup().get();
        QuoteDetailActivity.startActivityForResult(ins, quoteId, true);
        ShadowActivity.IntentForResult asked = shadowOf(ins).getNextStartedActivityForResult();
        // Opened for a result with true as the flag, the request must use code 10.
        assertEquals(10, asked.requestCode);
        QuoteDetailActivity detail = Robolectric.buildActivity(QuoteDetailActivity.class, asked.intent).setup().get();
        ListView list = detail.findViewById(R.id.quote_detail_listview);
        // None is declined here, so all three offers show.
        assertTrue(AppRun.until(() -> list.getChildCount() == 3, 15000));
        View row = rowOf(list, offer.getJSONObject("insCompany").getString("name"));
        list.performItemClick(row, list.indexOfChild(row), 0);
        // A tap must finish the screen with RESULT_OK and the tapped offer's quoteTaskId.
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(offer.getString("quoteTaskId"), shadowOf(detail).getResultIntent().getStringExtra("quoteTaskId"));
    }
}
