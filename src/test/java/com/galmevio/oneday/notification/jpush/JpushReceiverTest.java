/*
 * Sends pushes the way the JPush service broadcasts them to the receiver the manifest registers,
 * then checks what each push type leads to. Received messages should raise a red dot and a count
 * on the home tab, and opened ones should start the matching screen. While the app runs, pushes
 * should show a dialog on the screen on top, and pushes with unusable extras should do nothing.
 * Each test builds its broadcasts through push and reads started screens from the application
 * through nextStarted.
 */
package com.galmevio.oneday.notification.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.MainActivity;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.ui.more.MoreActivity;
import com.galmevio.oneday.ui.message.MessageActivity;
import com.galmevio.oneday.ui.quote.QuoteDetailActivity;
import com.galmevio.oneday.ui.quote.QuoteFailureActivity;
import com.galmevio.oneday.util.PreferenceStore;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushes as the JPush service broadcasts them, to the receiver the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds one broadcast with the given action, the package name as category, fixed title, alert
     * and message texts, and the given string as the extras the receiver decides on.
     */
    private static void push(String action, String extras) {
        Intent intent = new Intent(action);
        intent.addCategory(app().getPackageName());
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "一天车险");
        intent.putExtra(JPushInterface.EXTRA_ALERT, "您有一条新消息");
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, "您有一条新消息");
        // Extras go in as raw text, which lets tests also send text that is not JSON.
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app().sendBroadcast(intent);
        // Gives AppRun.until one turn with an already-true condition and a zero limit before the
        // caller checks anything.
        AppRun.until(() -> true, 0);
    }

    /**
     * Reads and removes the next start recorded on the application, giving null when there is
     * none, which the last test relies on.
     */
    private static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void receivedMessagesLightTheRedDotAndCountOnTheHomeTab() {
        AppRun.login("13800000021");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = main.findViewById(R.id.home_top_msg_red_view);
        // The condition is never true, so this runs for its full limit of 1000 before the check,
        // and the dot must still be off afterwards.
        AppRun.until(() -> false, 1000);
        assertTrue(dot.getVisibility() != View.VISIBLE);

        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":401,\"messageId\":\"M1\"}");
        // One push for each received action, types 401 and 903, so both the message path and the
        // notification path must count toward the total.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":903,\"messageId\":\"M2\"}");

        assertTrue(AppRun.until(() -> dot.getVisibility() == View.VISIBLE, 5000));
        assertTrue(PreferenceStore.getUIRedPoint("msg_red_point"));
        // Two pushes give a count of 2 in PreferenceStore, besides the red point flag.
        assertEquals(2, PreferenceStore.getIntegerExtra("msg_count"));
    }

    @Test
    public void anOpenedMessageOpensTheMessageList() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":401,\"messageId\":\"M3\"}");
        Intent started = nextStarted();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        // The start must carry FLAG_ACTIVITY_NEW_TASK, as Android requires for an activity started
        // from a non-activity context such as a receiver.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void anOpenedQuoteResultOpensItsQuoteAndAFailureTheFailurePage() {
        // Here obj is itself a JSON string inside the extras and holds the quoteId. Type 201 opens
        // the quote detail and 202 the failure page, and each screen gets the quoteId passed on.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":201,\"obj\":\"{\\\"quoteId\\\":\\\"Q100\\\"}\"}");
        Intent started = nextStarted();
        assertEquals(QuoteDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Q100", started.getStringExtra("quoteId"));

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":202,\"obj\":\"{\\\"quoteId\\\":\\\"Q101\\\"}\"}");
        started = nextStarted();
        assertEquals(QuoteFailureActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Q101", started.getStringExtra("quoteId"));
    }

    @Test
    public void aQuoteResultReceivedWhileTheAppRunsAsksOnTheShownScreenToSeeIt() {
        AppRun.login("13800000022");
        MoreActivity shown = appRunsShowing();

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":201,\"obj\":\"{\\\"quoteId\\\":\\\"Q102\\\"}\"}");
        // The dialog is looked up by the tag quote_result on the screen shown on top, not on the
        // main screen underneath.
        DoubleButtonDialog dialog = (DoubleButtonDialog) shown.getSupportFragmentManager().findFragmentByTag("quote_result");
        assertTrue(AppRun.text(dialog.getView()).contains(app().getString(R.string.quote_result)));
        // The right button leads to the quote, and its click must start QuoteDetailActivity from
        // the shown screen.
        dialog.getView().findViewById(R.id.normal_dialog_right_btn).performClick();
        Intent started = shadowOf(shown).getNextStartedActivity();
        assertEquals(QuoteDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Q102", started.getStringExtra("quoteId"));
    }

    @Test
    public void aCrowdOutPushWhileTheAppRunsLogsTheUserOutOnTheShownScreen() {
        AppRun.login("13800000023");
        MoreActivity shown = appRunsShowing();
        // Type 104 carries no other fields. The test expects a dialog tagged message with the
        // crowd-out hint, the stored user cleared and the JPush alias reset to empty.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":104}");
        DialogFragment dialog = (DialogFragment) shown.getSupportFragmentManager().findFragmentByTag("message");
        assertTrue(AppRun.text(dialog.getView()).contains(app().getString(R.string.crowd_out_hint)));
        assertNull(UserInfoManager.getInstance().getUserInfo());
        assertEquals("", JPushInterface.alias);
    }

    /** The app is running (its task is listed) and shows a screen over the main one. */
    private static MoreActivity appRunsShowing() {
        // Lists one task with MainActivity as its base through the ActivityManager shadow.
        // MoreActivity is set up last, so it is the screen any dialog is expected on.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app(), MainActivity.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        Robolectric.buildActivity(MainActivity.class).setup();
        return Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    @Test
    public void aPushWithoutUsableExtrasOrOfAnUnknownTypeDoesNothing() {
        // Four pushes that must each be ignored: extras that are not JSON, unknown type 999 on
        // open and on receive, and quote type 201 with no obj to take a quoteId from.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "不是JSON");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":999}");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":201}");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":999}");
        // After all four pushes, nothing may have been started and the message count must still be
        // 0.
        assertNull(nextStarted());
        assertEquals(0, PreferenceStore.getIntegerExtra("msg_count"));
    }
}
