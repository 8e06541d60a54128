/*
 * Tests the record list of QuoteNewActivity opened with the "QUOTE" key. It covers the finished,
 * failed and unpaid-order sections, opening their screens, retry after an offline load, back from
 * the create page, deletion by long press, and the unpaid-order conflict. Data is made through the
 * app's own QuoteApi and OrderApi. Backend state the app cannot change is edited through stored,
 * which reaches the BackendServer's private store.
 */
package com.galmevio.oneday.ui.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.OrderApi;
import com.galmevio.oneday.core.api.QuoteApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.widget.ProgressView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.backend.BackendServer;
import stub.backend.Store;

/** The quote record list, opened as a "QUOTE" link opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp") // a tall screen, so every record row is laid out
public class QuoteRecordTest {

    /** Creates a quote of product P01 (交强险 + 三者 100万) through the app's QuoteApi; returns its id. */
    static String createQuote(UserModel user, String vehicleId) {
        List<NetReturnModel> replies = new ArrayList<>();
        NetContentCallback callback = AppRun.keep(replies::add);
        List<InsItemKind> kinds = new ArrayList<>();
        // Each pair is a kind id and its amount as a whole-number string.
        for (String[] k : new String[][] {{"0102001", "122000"}, {"0101002", "1000000"}}) {
            InsItemKind kind = new InsItemKind();
            kind.setInsItemKindId(k[0]);
            kind.setInsAmount(k[1]);
            kinds.add(kind);
        }
        new QuoteApi(callback).createProQuote(user.getAccessToken(), user.getUserId(), "P01", "基础方案", "440300", vehicleId, kinds);
        assertTrue(AppRun.until(() -> !replies.isEmpty(), 10000));
        // The quote id is read from the first reply's result.
        return ((JSONObject) replies.get(0).result).getString("quoteId");
    }

    /** Orders the first insurer's offer of the quote through the app's OrderApi, leaving it unpaid. */
    static void createUnpaidOrder(UserModel user, String quoteId) {
        String taskId = null;
        // The last task matching the quote is used. If none matches, taskId stays null and is
        // passed on as is.
        for (JSONObject t : AppRun.backend().records("quoteTask")) {
            if (quoteId.equals(t.getString("quoteId"))) taskId = t.getString("quoteTaskId");
        }
        List<NetReturnModel> replies = new ArrayList<>();
        NetContentCallback callback = AppRun.keep(replies::add);
        new OrderApi(callback).createOrder(user.getAccessToken(), user.getUserId(), taskId, "张三", "440301199001011234",
                "张三", "440301199001011234", true, null);
        assertTrue(AppRun.until(() -> !replies.isEmpty(), 10000));
        // Status 1 means the order was created. Nothing here pays it, so it stays unpaid for the
        // conflict tests.
        assertEquals(Integer.valueOf(1), replies.get(0).status);
    }

    /** The backend's own stored record (the insurers' side changes it; the stand-in has no call for that). */
    static JSONObject stored(String kind, String id) {
        try {
            // Reads BackendServer's private "store" field by reflection and returns the Store's
            // record for the kind and id. Calls to put on that record change what the backend
            // later serves, as the status edits rely on; after a delete, the lookup returns null.
            Field f = BackendServer.class.getDeclaredField("store");
            f.setAccessible(true);
            return ((Store) f.get(AppRun.backend())).get(kind, id);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The shown row of the record list holding the text. */
    private static View row(QuoteNewActivity quote, String text) {
        RecyclerView list = quote.findViewById(R.id.quote_record_recycler_view);
        // The null check lets callers poll before the record list exists, returning null until it
        // does.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (AppRun.text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theListShowsFinishedAndFailedQuotesAndOpensTheirScreens() {
        UserModel user = AppRun.login("13800000321");
        String done = createQuote(user, QuoteCreateTest.addVehicle(user, "粤B32101"));
        String failed = createQuote(user, QuoteCreateTest.addVehicle(user, "粤B32102"));
        // Marks the second quote as failed. The description is expected on the failure screen and
        // the error message in its row.
        JSONObject refused = stored("quote", failed);
        refused.put("status", -1);
        refused.put("description", "车辆信息与交管记录不符");
        refused.put("errorMessage", "信息不符");

        QuoteNewActivity quote = QuoteCreateTest.openQuote("QUOTE");
        assertTrue(AppRun.until(() -> row(quote, "粤B32102") != null, 15000));
        String shown = AppRun.text(quote.findViewById(R.id.quote_record_recycler_view));
        // sections in order: finished, then failed, each under its header
        assertTrue(shown, shown.indexOf("已完成报价") >= 0 && shown.indexOf("已完成报价") < shown.indexOf("粤B32101")
                && shown.indexOf("粤B32101") < shown.indexOf("报价失败")
                && shown.indexOf("报价失败") < shown.indexOf("粤B32102"));
        assertTrue(AppRun.text(row(quote, "粤B32101")).contains("基础方案"));
        assertTrue(AppRun.text(row(quote, "粤B32102")).contains("信息不符"));
        assertEquals("报价记录", ((TextView) quote.findViewById(R.id.top_center_view)).getText().toString());
        // the coupon tips banner from the backend
        assertTrue(AppRun.until(() -> AppRun.text(quote.findViewById(R.id.quote_record_tips_tv)).contains("自动抵扣"), 10000));

        row(quote, "粤B32101").performClick();
        Intent detail = shadowOf(quote).getNextStartedActivity();
        assertEquals(QuoteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(done, detail.getStringExtra("quoteId"));

        // A failed quote's row opens QuoteFailureActivity, which must load and show the stored
        // description.
        row(quote, "粤B32102").performClick();
        Intent failure = shadowOf(quote).getNextStartedActivity();
        assertEquals(QuoteFailureActivity.class.getName(), failure.getComponent().getClassName());
        QuoteFailureActivity fail = Robolectric.buildActivity(QuoteFailureActivity.class, failure).setup().get();
        assertTrue(AppRun.until(() -> AppRun.text(fail.getWindow().getDecorView()).contains("车辆信息与交管记录不符"), 10000));
        String page = AppRun.text(fail.getWindow().getDecorView());
        assertTrue(page, page.contains("粤B32102") && page.contains("报价失败"));
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsTheList() {
        UserModel user = AppRun.login("13800000324");
        createQuote(user, QuoteCreateTest.addVehicle(user, "粤B32401"));
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = net.getActiveNetworkInfo();
        Intent link = QuoteCreateTest.quoteLink("QUOTE");
        // The link is built first, so routing from the main screen runs online and only the quote
        // screen's load sees no network.
        shadowOf(net).setActiveNetworkInfo(null); // the network drops as the screen opens
        // The finally block restores the network so a failing assert does not leave later tests
        // offline.
        try {
            QuoteNewActivity quote = Robolectric.buildActivity(QuoteNewActivity.class, link).setup().get();
            ProgressView progress = quote.findViewById(R.id.progress_view);
            // The progress view must offer its retry button and the load_error_with_refresh text.
            assertTrue(AppRun.until(() -> progress.getClickBtn().getVisibility() == View.VISIBLE
                    && AppRun.text(progress).contains(quote.getString(R.string.load_error_with_refresh)), 10000));
            shadowOf(net).setActiveNetworkInfo(up);
            progress.getClickBtn().performClick();
            assertTrue(AppRun.until(() -> row(quote, "粤B32401") != null, 15000));
            // Once the retry has loaded the rows, the progress view is hidden.
            assertFalse(progress.isShowing());
            // a load that starts again before a queued hide runs keeps its progress shown
            progress.show();
            progress.hideDelayed(500);
            progress.show();
            // The never-true condition waits the full 1000 ms, twice the 500 ms hide delay, so the
            // queued hide has had time to run.
            AppRun.until(() -> false, 1000);
            assertTrue(progress.isShowing());
        } finally {
            shadowOf(net).setActiveNetworkInfo(up);
        }
    }

    @Test
    public void backFromTheCreatePageReturnsToTheList() {
        UserModel user = AppRun.login("13800000325");
        createQuote(user, QuoteCreateTest.addVehicle(user, "粤B32501"));
        QuoteNewActivity quote = QuoteCreateTest.openQuote("QUOTE");
        assertTrue(AppRun.until(() -> row(quote, "粤B32501") != null, 15000));
        // The create-new entry is a row of the record list found by its quote_create_new text.
        row(quote, quote.getString(R.string.quote_create_new)).performClick();
        // The create page preselects the quote's vehicle, and the vehicle selector shows.
        assertTrue(AppRun.until(() -> "粤B32501".contentEquals(((TextView) quote.findViewById(R.id.top_vehicle_title_view)).getText()), 10000));
        assertTrue(quote.findViewById(R.id.top_vehicle_layout).isShown());

        // The first back pops the create fragment and restores the list's title with the selector
        // hidden. Only the second back finishes the activity.
        quote.findViewById(R.id.top_left_view).performClick();
        AppRun.until(() -> true, 0);
        assertEquals(null, quote.getSupportFragmentManager().findFragmentByTag("create"));
        assertEquals("报价记录", ((TextView) quote.findViewById(R.id.top_center_view)).getText().toString());
        assertFalse(quote.findViewById(R.id.top_vehicle_layout).isShown());
        assertFalse(quote.isFinishing());
        quote.findViewById(R.id.top_left_view).performClick();
        assertTrue(quote.isFinishing());
    }

    @Test
    public void aLongPressDeletesTheQuoteOnTheServerAndTheListReloads() {
        UserModel user = AppRun.login("13800000322");
        String vehicleId = QuoteCreateTest.addVehicle(user, "粤B32201");
        String first = createQuote(user, vehicleId);
        // A second quote on another vehicle checks that the delete removes only the pressed one.
        createQuote(user, QuoteCreateTest.addVehicle(user, "粤B32202"));

        QuoteNewActivity quote = QuoteCreateTest.openQuote("QUOTE");
        assertTrue(AppRun.until(() -> row(quote, "粤B32201") != null, 15000));
        row(quote, "粤B32201").performLongClick();
        AppRun.until(() -> true, 0);
        Fragment records = quote.getSupportFragmentManager().findFragmentByTag("record");
        // The confirm dialog lives in the record fragment's child fragment manager under tag
        // "delete" and must name the plate. Its right button confirms.
        DialogFragment ask = (DialogFragment) records.getChildFragmentManager().findFragmentByTag("delete");
        assertTrue(AppRun.text(ask.getDialog().getWindow().getDecorView()).contains("粤B32201"));
        ask.getDialog().findViewById(R.id.normal_dialog_right_btn).performClick();

        assertTrue(AppRun.until(() -> row(quote, "粤B32201") == null, 15000));
        assertTrue(row(quote, "粤B32202") != null);
        // After the delete, stored finds no record for the first quote.
        assertEquals(null, stored("quote", first));
    }

    @Test
    public void aQuoteOfAVehicleWithAnUnpaidOrderDoesNotOpen() {
        // the conflict rule: an unpaid order for the same plate keeps the finished quote closed
        UserModel user = AppRun.login("13800000323");
        String vehicleId = QuoteCreateTest.addVehicle(user, "粤B32301");
        String quoteId = createQuote(user, vehicleId);
        createUnpaidOrder(user, quoteId);

        QuoteNewActivity quote = QuoteCreateTest.openQuote("QUOTE");
        assertTrue(AppRun.until(() -> row(quote, "基础方案") != null && row(quote, "已完成报价") != null, 15000));
        String shown = AppRun.text(quote.findViewById(R.id.quote_record_recycler_view));
        // The unpaid-order header must come before the finished one.
        assertTrue(shown, shown.indexOf("未支付订单") >= 0 && shown.indexOf("未支付订单") < shown.indexOf("已完成报价"));
        View finished = null;
        RecyclerView list = quote.findViewById(R.id.quote_record_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The finished row is found by its buy view; if several have one, the last is kept.
            if (list.getChildAt(i).findViewById(R.id.quote_record_n_buy_view) != null) finished = list.getChildAt(i);
        }
        assertTrue(shown, finished != null);
        finished.performClick();
        AppRun.until(() -> true, 0);
        // The tap starts no screen and shows the conflict message instead.
        assertEquals(null, shadowOf(quote).getNextStartedActivity());
        Fragment records = quote.getSupportFragmentManager().findFragmentByTag("record");
        DialogFragment message = (DialogFragment) records.getChildFragmentManager().findFragmentByTag("message");
        assertTrue(AppRun.text(message.getDialog().getWindow().getDecorView()).contains(quote.getString(R.string.quote_record_conflict)));
    }
}
