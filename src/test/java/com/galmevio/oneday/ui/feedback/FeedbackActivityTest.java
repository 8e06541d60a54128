/*
 * Checks the feedback and risk notice entries of the about screen, reached from the main screen's
 * my tab, against the backend. setUp keeps the backend and grants storage permissions before any
 * screen is built; openAbout clicks through the tab and builds the next started activity from its
 * Intent, and openFeedback logs in first and does the same for the feedback screen. Sent messages
 * are checked on screen and in the backend's feedback records, filtered to the logged-in user's
 * id. The risk notice test runs the start screen first so the local HTML config and page source
 * exist before the about screen opens.
 */
package com.galmevio.oneday.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.core.db.helper.HtmlConfigHelper;
import com.galmevio.oneday.core.db.helper.HtmlSourceHelper;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.MainActivity;
import com.galmevio.oneday.ui.mycenter.AboutActivity;
import com.galmevio.oneday.ui.start.StartActivity;
import com.galmevio.oneday.ui.web.WebActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Backend instance read for its stored feedback records.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppRun.backend();
        // Both storage permissions are granted on the application before any activity is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** My tab -> about. */
    private static AboutActivity openAbout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The my tab must be shown before its about row can be clicked; the zero-wait call lets
        // the tab switch run.
        main.findViewById(R.id.nav_center_layout).performClick();
        AppRun.until(() -> true, 0);
        main.findViewById(R.id.my_about_layout).performClick();
        // Robolectric does not launch the started activity, so the Intent is taken from the shadow
        // and built here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    /** My tab -> about -> feedback, logged in. */
    private FeedbackActivity openFeedback(String mobile) {
        AppRun.login(mobile);
        AboutActivity about = openAbout();
        about.findViewById(R.id.about_feedback_layout).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void aSentMessageReachesTheServerAndIsListed() {
        FeedbackActivity feedback = openFeedback("13800000061");
        String userId = UserInfoManager.getInstance().getUserInfo().getUserId();
        View talks = feedback.findViewById(R.id.talk_listview);
        String greeting = feedback.getString(R.string.no_talk_hint);
        assertTrue(AppRun.until(() -> AppRun.text(talks).contains(greeting), 10000)); // nothing said yet

        ((EditText) feedback.findViewById(R.id.leave_word_ed)).setText("理赔进度在哪里看？");
        feedback.findViewById(R.id.leave_word_btn).performClick();

        assertTrue(AppRun.until(() -> AppRun.text(talks).contains("理赔进度在哪里看？"), 10000));
        List<JSONObject> sent = backend.records("feedback");
        // Drops other users' records, so exactly one record must remain for this user.
        sent.removeIf(f -> !userId.equals(f.getString("userId")));
        assertEquals(1, sent.size());
        assertEquals("理赔进度在哪里看？", sent.get(0).getString("content"));
        // Sending also shows the success toast and empties the input.
        assertTrue(AppRun.toastText().contains(feedback.getString(R.string.submit_leave_word_success)));
        assertEquals("", ((EditText) feedback.findViewById(R.id.leave_word_ed)).getText().toString());
    }

    @Test
    public void theRiskNoticeOpensTheBuiltInPageOnceTheStartHasRun() {
        Robolectric.buildActivity(StartActivity.class).setup();
        Context context = RuntimeEnvironment.getApplication();
        // Both the "risk" config entry and the stored /risk.html source must exist before the
        // about screen is opened.
        assertTrue(AppRun.until(() -> HtmlConfigHelper.getInstance(context).query("risk") != null
                && HtmlSourceHelper.getInstance(context).query("/risk.html") != null, 10000));

        AboutActivity about = openAbout();
        about.findViewById(R.id.about_risk_layout).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        String loaded = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The page comes from a local file path ending in source/app_html/risk.html rather than
        // from the network.
        assertTrue(loaded, loaded.startsWith("file://") && loaded.contains("/source/app_html/risk.html"));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        FeedbackActivity feedback = openFeedback("13800000062");
        String userId = UserInfoManager.getInstance().getUserInfo().getUserId();
        // The input is left empty before clicking send.
        feedback.findViewById(R.id.leave_word_btn).performClick();
        AppRun.until(() -> false, 500);
        assertTrue(AppRun.toastText().contains(feedback.getString(R.string.submit_leave_word_hint)));
        // No record with this user's id means nothing was sent; the toast above carries the hint
        // instead.
        assertTrue(backend.records("feedback").stream().noneMatch(f -> userId.equals(f.getString("userId"))));
    }
}
