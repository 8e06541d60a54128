/*
 * Tests QuoteNewActivity, whose "create" fragment builds a quote and whose record list shows past
 * quotes. The screen is reached the way MainActivity's router opens a home link. Each test logs in
 * with its own phone number, adds vehicles through VehicleApi and waits for the product strip and
 * kinds list to load. It then drives clicks, wheel dialogs and network state, and checks both the
 * UI and the records the backend stored. The helpers addVehicle, openQuote and quoteLink are also
 * used by the record, detail and older-screen tests in this package.
 */
package com.galmevio.oneday.ui.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.VehicleApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.dispatch.ActivityRouter;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.ui.MainActivity;
import com.galmevio.oneday.ui.vehicle.VehicleAddActivity;
import com.galmevio.oneday.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The create page of the quote screen, opened as a "QUOTE_ADD" link opens it. */
@RunWith(RobolectricTestRunner.class)
public class QuoteCreateTest {

    /** Adds a vehicle through the app's VehicleApi, as the add-vehicle screen does. */
    static String addVehicle(UserModel user, String plateNo) {
        // Replies land in this list through the callback built by AppRun.keep. The wait below ends
        // once the first reply arrives.
        List<NetReturnModel> replies = new ArrayList<>();
        NetContentCallback callback = AppRun.keep(replies::add);
        new VehicleApi(callback).vehicleCreate(user.getAccessToken(), user.getUserId(), "张三", plateNo, "5");
        assertTrue(AppRun.until(() -> !replies.isEmpty(), 10000));
        // Status 1 is the success the test demands. The vehicle id returned is read from that
        // first reply's result object.
        assertEquals(Integer.valueOf(1), replies.get(0).status);
        return ((JSONObject) replies.get(0).result).getString("vehicleId");
    }

    /** Opens the quote screen as a home link with this key does, from the main screen. */
    static QuoteNewActivity openQuote(String key) {
        return Robolectric.buildActivity(QuoteNewActivity.class, quoteLink(key)).setup().get();
    }

    static Intent quoteLink(String key) {
        // Storage read and write permissions are granted on the application shadow before the main
        // screen is built and routed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the outcome of routing is relied on: the link key must make the main screen start
        // QuoteNewActivity, which is checked before the intent is handed back.
        ActivityRouter.handler(main, 1, key, 1, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QuoteNewActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The row of the kinds list whose name is the given one. */
    private static View kindRow(QuoteNewActivity quote, String name) {
        // A RecyclerView's children are only the rows currently laid out, so a kind scrolled out
        // of view yields null. Children without a name view are skipped.
        RecyclerView kinds = quote.findViewById(R.id.quote_pro_recycler_view);
        for (int i = 0; i < kinds.getChildCount(); i++) {
            TextView nameView = kinds.getChildAt(i).findViewById(R.id.ins_item_name_view);
            if (nameView != null && name.contentEquals(nameView.getText())) {
                return kinds.getChildAt(i);
            }
        }
        return null;
    }

    private static Fragment createPage(QuoteNewActivity quote) {
        // Null until the create fragment has been added, and null again after back pops it, as the
        // record test's back navigation asserts.
        return quote.getSupportFragmentManager().findFragmentByTag("create");
    }

    private static void waitForProducts(QuoteNewActivity quote) {
        // Waits up to 15 seconds for three conditions together: the create fragment exists, the
        // product strip shows its 自定义 entry, and the 第三者责任险 row is laid out. On timeout the
        // message is the whole screen's text.
        assertTrue(AppRun.text(quote.getWindow().getDecorView()), AppRun.until(() -> createPage(quote) != null
                && AppRun.text(quote.findViewById(R.id.quote_pro_name_recycler_view)).contains("自定义")
                && kindRow(quote, "第三者责任险") != null, 15000));
    }

    @Test
    public void aQuoteResultArrivingWhileTheCreatePageShowsKeepsThatPage() {
        UserModel user = AppRun.login("13800000318");
        addVehicle(user, "粤B31801");
        ActivityController<QuoteNewActivity> screen = Robolectric.buildActivity(QuoteNewActivity.class, quoteLink("QUOTE_ADD")).setup();
        QuoteNewActivity quote = screen.get();
        waitForProducts(quote);
        // Counts the list requests already made, so the wait below can tell a new request from the
        // ones made by the first load.
        long lists = AppRun.backend().requestLog().stream().filter(r -> r.contains("/quotes/listandorderList")).count();
        MainObservable.getInstance().update(16); // what a quote-result push sends
        // The push must trigger a further listandorderList request within 10 seconds.
        assertTrue(AppRun.until(() -> AppRun.backend().requestLog().stream()
                .filter(r -> r.contains("/quotes/listandorderList")).count() > lists, 10000));
        // The condition never holds, so the call uses its full timeout and its result is ignored.
        AppRun.until(() -> false, 2000); // the reply reloads the screen
        // After that reload the create page must still be showing, not replaced by the record
        // list.
        assertTrue(createPage(quote).isVisible());
        screen.pause().stop().destroy(); // leaves no frame of this screen for the next test
    }

    @Test
    public void aQuoteGoesToTheServerWithTheChosenKindsAndAmounts() {
        UserModel user = AppRun.login("13800000311");
        addVehicle(user, "粤B31101");
        QuoteNewActivity quote = openQuote("QUOTE_ADD");
        waitForProducts(quote);
        // The vehicle just added is the one preselected in the title.
        assertEquals("粤B31101", ((TextView) quote.findViewById(R.id.top_vehicle_title_view)).getText().toString());
        // the first product (交强险 + 第三者责任险 100万) is chosen; the user raises 三者 to 150万
        View row = kindRow(quote, "第三者责任险");
        assertEquals("100万", ((TextView) row.findViewById(R.id.ins_item_amount_view)).getText().toString());
        ((View) row.findViewById(R.id.ins_item_amount_view).getParent()).performClick();
        AppRun.until(() -> true, 0);
        // The wheel is a DialogFragment held in the create page's child fragment manager under tag
        // "ins_amount". It must already be attached when it is looked up here, which is why the
        // step above comes between the click and this lookup.
        DialogFragment wheel = (DialogFragment) createPage(quote).getChildFragmentManager().findFragmentByTag("ins_amount");
        ((WheelView) wheel.getDialog().findViewById(R.id.dialog_wheelview)).setCurrentItem(3); // after 不投保, 50万, 100万
        wheel.getDialog().findViewById(R.id.dialog_wheelview_finish_tv).performClick();
        assertTrue(AppRun.until(() -> "150万".contentEquals(((TextView) kindRow(quote, "第三者责任险")
                .findViewById(R.id.ins_item_amount_view)).getText()), 5000));

        quote.findViewById(R.id.quote_create_view).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below
        // returns the same one.
        assertTrue(AppRun.until(() -> shadowOf(quote).peekNextStartedActivity() != null, 15000));
        Intent detail = shadowOf(quote).getNextStartedActivity();
        assertEquals(QuoteDetailActivity.class.getName(), detail.getComponent().getClassName());

        List<JSONObject> quotes = AppRun.backend().records("quote");
        JSONObject sent = null;
        for (JSONObject q : quotes) {
            // The last stored quote whose userId matches this user is kept.
            if (user.getUserId().equals(q.getString("userId"))) sent = q;
        }
        assertEquals(sent.getString("quoteId"), detail.getStringExtra("quoteId"));
        // an edited preset is sent as a custom quote: no product id
        assertNull(sent.getJSONObject("insProduct").getString("insProductId"));
        JSONObject task = null;
        for (JSONObject t : AppRun.backend().records("quoteTask")) {
            if (sent.getString("quoteId").equals(t.getString("quoteId"))) task = t;
        }
        List<String> kinds = new ArrayList<>();
        for (Object o : task.getJSONArray("insItemKinds")) {
            JSONObject k = (JSONObject) o;
            kinds.add(k.getString("insItemKindId") + "=" + k.getString("insAmount"));
        }
        java.util.Collections.sort(kinds);
        // Sorting makes the check independent of the order the kinds were sent. This screen sends
        // amounts as plain numbers, so 150万 arrives as 1500000.
        assertEquals("[0101002=1500000, 0102001=122000]", kinds.toString());

        // the screen turns to the record list, which holds the new quote
        assertTrue(AppRun.until(() -> AppRun.text(quote.findViewById(R.id.quote_container)).contains("粤B31101"), 15000));
        assertEquals("报价记录", ((TextView) quote.findViewById(R.id.top_center_view)).getText().toString());
        assertTrue(AppRun.text(quote.findViewById(R.id.quote_container)).contains("已完成报价"));
    }

    @Test
    public void aKindWithOneRealAmountCanBeAddedToThePlan() {
        UserModel user = AppRun.login("13800000316");
        addVehicle(user, "粤B31601");
        QuoteNewActivity quote = openQuote("QUOTE_ADD");
        waitForProducts(quote);
        // the first product leaves 车辆损失险 out; its only real amount is 按新车购置价. It follows the
        // other main kinds, so the list is scrolled until its row is laid out.
        RecyclerView list = quote.findViewById(R.id.quote_pro_recycler_view);
        // Scrolls one position at a time until the row appears or the adapter's items run out. If
        // the row never appears, the lookups below throw.
        for (int i = 0; kindRow(quote, "车辆损失险") == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppRun.until(() -> true, 0);
        }
        assertEquals("不投保", ((TextView) kindRow(quote, "车辆损失险").findViewById(R.id.ins_item_amount_view)).getText().toString());
        ((View) kindRow(quote, "车辆损失险").findViewById(R.id.ins_item_amount_view).getParent()).performClick();
        AppRun.until(() -> true, 0);
        DialogFragment wheel = (DialogFragment) createPage(quote).getChildFragmentManager().findFragmentByTag("ins_amount");
        ((WheelView) wheel.getDialog().findViewById(R.id.dialog_wheelview)).setCurrentItem(1);
        wheel.getDialog().findViewById(R.id.dialog_wheelview_finish_tv).performClick();
        assertTrue(AppRun.until(() -> "按新车购置价".contentEquals(((TextView) kindRow(quote, "车辆损失险")
                .findViewById(R.id.ins_item_amount_view)).getText()), 5000));

        quote.findViewById(R.id.quote_create_view).performClick();
        assertTrue(AppRun.until(() -> shadowOf(quote).peekNextStartedActivity() != null, 15000));
        String quoteId = shadowOf(quote).getNextStartedActivity().getStringExtra("quoteId");
        List<String> kinds = new ArrayList<>();
        for (JSONObject t : AppRun.backend().records("quoteTask")) {
            if (quoteId.equals(t.getString("quoteId"))) {
                for (Object o : t.getJSONArray("insItemKinds")) kinds.add(((JSONObject) o).getString("insItemKindId"));
                break;
            }
        }
        java.util.Collections.sort(kinds);
        // The two kinds of the first product plus the newly added one, sorted by id.
        assertEquals("[0101001, 0101002, 0102001]", kinds.toString());
    }

    @Test
    public void vehiclesThatCannotBeQuotedAreRefused() {
        UserModel user = AppRun.login("13800000312");
        String paying = addVehicle(user, "粤B31201");
        // The first vehicle gets a quote and an unpaid order on it, which later blocks quoting
        // that vehicle.
        QuoteRecordTest.createUnpaidOrder(user, QuoteRecordTest.createQuote(user, paying));
        addVehicle(user, "京A31202"); // Beijing needs the licence before quoting; the newest comes first
        QuoteNewActivity quote = openQuote("QUOTE_ADD");
        waitForProducts(quote);
        // The newest vehicle is preselected.
        assertEquals("京A31202", ((TextView) quote.findViewById(R.id.top_vehicle_title_view)).getText().toString());
        quote.findViewById(R.id.quote_create_view).performClick();
        AppRun.until(() -> true, 0);
        // Submitting for this vehicle shows the "upload_license" dialog, and its left button
        // closes it.
        DialogFragment ask = (DialogFragment) createPage(quote).getChildFragmentManager().findFragmentByTag("upload_license");
        assertTrue(AppRun.text(ask.getDialog().getWindow().getDecorView()).contains(quote.getString(R.string.forget_upload_license)));
        ask.getDialog().findViewById(R.id.normal_dialog_left_btn).performClick();

        // the user picks the other vehicle on the wheel: it has an unpaid order
        quote.findViewById(R.id.top_vehicle_layout).performClick();
        AppRun.until(() -> true, 0);
        DialogFragment wheel = (DialogFragment) createPage(quote).getChildFragmentManager().findFragmentByTag("vehicle_list");
        ((WheelView) wheel.getDialog().findViewById(R.id.dialog_wheelview)).setCurrentItem(1);
        wheel.getDialog().findViewById(R.id.dialog_wheelview_finish_tv).performClick();
        assertTrue(AppRun.until(() -> "粤B31201".contentEquals(((TextView) quote.findViewById(R.id.top_vehicle_title_view)).getText())
                && kindRow(quote, "第三者责任险") != null, 10000));
        quote.findViewById(R.id.quote_create_view).performClick();
        AppRun.until(() -> true, 0);
        // The second submit shows the conflict message in a "message" dialog.
        DialogFragment message = (DialogFragment) createPage(quote).getChildFragmentManager().findFragmentByTag("message");
        assertTrue(AppRun.text(message.getDialog().getWindow().getDecorView()).contains(quote.getString(R.string.quote_record_conflict)));
        // Only the helper's quote exists for this user, so neither refused submit stored a new
        // quote.
        assertEquals(1, AppRun.backend().records("quote").stream().filter(q -> user.getUserId().equals(q.getString("userId"))).count());
        assertEquals(null, shadowOf(quote).getNextStartedActivity());
    }

    @Test
    public void aSubmitThatFailsOfflineCanBeSentAgain() {
        UserModel user = AppRun.login("13800000315");
        addVehicle(user, "粤B31501");
        QuoteNewActivity quote = openQuote("QUOTE_ADD");
        waitForProducts(quote);
        ConnectivityManager net = (ConnectivityManager) quote.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be put back. Setting it to null makes the app see
        // no connection.
        NetworkInfo up = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        quote.findViewById(R.id.quote_create_view).performClick();
        // The offline failure must show as a no_net toast.
        assertTrue(AppRun.until(() -> AppRun.toastText().contains(quote.getString(R.string.no_net)), 10000));
        // The network is restored before the checks so the second submit can succeed.
        shadowOf(net).setActiveNetworkInfo(up);
        assertEquals(null, shadowOf(quote).getNextStartedActivity());
        // The create page stays up, so the same plan can be sent again.
        assertTrue(createPage(quote).isVisible());

        quote.findViewById(R.id.quote_create_view).performClick();
        assertTrue(AppRun.until(() -> shadowOf(quote).peekNextStartedActivity() != null, 15000));
        assertEquals(QuoteDetailActivity.class.getName(), shadowOf(quote).getNextStartedActivity().getComponent().getClassName());
        // Exactly one quote is stored for this user, so the offline attempt stored none.
        assertEquals(1, AppRun.backend().records("quote").stream().filter(q -> user.getUserId().equals(q.getString("userId"))).count());
    }

    @Test
    public void theCustomEntryStartsEmptyAndCannotBeSubmitted() {
        UserModel user = AppRun.login("13800000313");
        addVehicle(user, "粤B31301");
        QuoteNewActivity quote = openQuote("QUOTE_ADD");
        waitForProducts(quote);
        RecyclerView strip = quote.findViewById(R.id.quote_pro_name_recycler_view);
        // The last child of the product strip is taken as the custom entry. Clicking it switches
        // the kinds list to that entry.
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        AppRun.until(() -> true, 0);
        // every kind shows unselected (grey amount)
        assertEquals(quote.getResources().getColor(R.color.color_666666),
                ((TextView) kindRow(quote, "第三者责任险").findViewById(R.id.ins_item_amount_view)).getCurrentTextColor());
        quote.findViewById(R.id.quote_create_view).performClick();
        // With no kind chosen, submitting shows commit_fail_hint at once, so the check needs no
        // wait.
        assertEquals(quote.getString(R.string.commit_fail_hint), AppRun.toastText().trim());
        assertTrue(AppRun.backend().records("quote").stream().noneMatch(q -> user.getUserId().equals(q.getString("userId"))));
    }

    @Test
    public void withoutQuotesOrAVehicleTheCreatePageLeadsToAddingOne() {
        AppRun.login("13800000314");
        // With the "QUOTE" key, and no quotes and no vehicle for this user, the container must end
        // up prompting to add a vehicle.
        QuoteNewActivity quote = openQuote("QUOTE");
        assertTrue(AppRun.until(() -> AppRun.text(quote.findViewById(R.id.quote_container))
                .contains(quote.getString(R.string.goto_add_vehicle)), 15000));
        ((com.galmevio.oneday.widget.ProgressView) createPage(quote).getView().findViewById(R.id.progress_view))
                .getClickBtn().performClick();
        // The progress view's button starts VehicleAddActivity and finishes the quote screen.
        assertEquals(VehicleAddActivity.class.getName(),
                shadowOf(quote).getNextStartedActivity().getComponent().getClassName());
        assertTrue(quote.isFinishing());
    }
}
