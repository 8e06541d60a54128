/*
 * Robolectric tests of WebActivity, which shows a page in a BridgeWebView and exchanges messages
 * with it over the JS bridge. open() starts the screen through WebActivity.startActivity from a
 * bare Activity and stores both the activity and its web view in fields. The tests then act as the
 * page with AppRun.pageConfigures, pageCalls and pageSends, and read the latest message sent to
 * the page with toPage. The cases cover the loaded URL and header, handing the opener's extra to
 * the page, the bundled error page, a share through WXEntryActivity, back navigation with titles,
 * a cancelled picture choice, and a redirect that needs login.
 */
package com.galmevio.oneday.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.webkit.WebChromeClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.ShareModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.wxapi.WXEntryActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.mm.sdk.openapi.RecordingWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private BridgeWebView web;

    /**
     * Set by open(). The share, back, file-choice and redirect tests read the intents this
     * activity starts, its fragments or its title view.
     */
    private WebActivity activity;

    /**
     * Goes through the public startActivity helper, so the intent carries the url and extra the
     * same way callers build it. The tests pass null for both when they need an empty extra or no
     * url.
     */
    private BridgeWebView open(String url, Object extra) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.startActivity(from, url, extra);
        activity = Robolectric.buildActivity(WebActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        return activity.findViewById(R.id.web_view);
    }

    @Test
    public void theScreenOpensItsUrlAndThePageReadsWhatTheOpenerPassed() {
        AppRun.login("13800000071");
        web = open("https://page.app.example/web/app/activity/sz", "{\"from\":\"home\"}");
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The screen appends a u= query parameter to the url it was given. Only the prefix up to
        // u= is checked.
        assertTrue(loaded, loaded.startsWith("https://page.app.example/web/app/activity/sz?u="));
        // The load must carry a Request-From header with the value Android.
        assertEquals("Android", shadowOf(web).getLastAdditionalHttpHeaders().get("Request-From"));

        // Acting as the page, the test configures the bridge with an app id and asks for
        // getIntent. The activity's answer is a message named ready, which the next line waits
        // for.
        AppRun.pageConfigures(web, "wxoneday0001", "getIntent");
        assertTrue(AppRun.until(() -> "ready".equals(AppRun.toPage(web).getString("handlerName")), 10000));
        // The ready message's data is a JSON string. Its inner data object holds extraObj, which
        // is the opener's extra parsed into an object.
        JSONObject ready = JSON.parseObject(AppRun.toPage(web).getString("data")).getJSONObject("data");
        assertEquals("home", ready.getJSONObject("extraObj").getString("from"));

        // page_1 is the page's callback id, and the answer must echo it as responseId. The
        // answer's data is a JSON string wrapping another JSON string, which holds the raw extra
        // text under web_extra.
        AppRun.pageCalls(web, "getIntent", "{\"keys\":[{\"key\":\"web_extra\"}]}", "page_1");
        JSONObject answer = AppRun.toPage(web);
        assertEquals("page_1", answer.getString("responseId"));
        JSONObject got = JSON.parseObject(JSON.parseObject(answer.getString("data")).getString("data"));
        assertEquals("{\"from\":\"home\"}", got.getString("web_extra"));
    }

    @Test
    public void withoutAUrlTheBundledErrorPageIsShownAndTrusted() {
        AppRun.backend();
        web = open(null, null);
        // With a null url the activity loads error.html from the app's assets.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/error.html"));
        // Finishing the page load by hand starts the bridge. The next message to the page carries
        // a callbackId, and the test answers it with empty data. After that, ready arrives without
        // any pageConfigures call, unlike the remote pages in the other tests.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        JSONObject ask = AppRun.toPage(web);
        JSONObject answer = new JSONObject();
        answer.put("responseId", ask.getString("callbackId"));
        answer.put("data", "{}");
        AppRun.pageSends(web, answer);
        assertEquals("ready", AppRun.toPage(web).getString("handlerName"));
    }

    @Test
    public void aShareThePageAsksForIsPickedSentAndItsResultToldToThePage() {
        AppRun.login("13800000072");
        web = open("https://page.app.example/web/app/activity/sz", null);
        AppRun.pageConfigures(web, "wxoneday0001", "share");
        assertTrue(AppRun.until(() -> "ready".equals(AppRun.toPage(web).getString("handlerName")), 10000));

        JSONObject share = new JSONObject();
        share.put("title", "深圳车主专享优惠");
        share.put("type", "text");
        share.put("text", "按天买车险");
        share.put("link", "https://page.app.example/web/app/activity/sz");
        share.put("businessType", 2);
        AppRun.pageCalls(web, "share", share.toJSONString(), "page_2");
        // The direct answer to the share call only has status 0. The outcome of the share reaches
        // the page later as a separate share:success message.
        assertEquals(0, JSON.parseObject(AppRun.toPage(web).getString("data")).getIntValue("status"));

        // The share opens WXEntryActivity, with the page's fields turned into a ShareModel extra.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals("深圳车主专享优惠", ((ShareModel) pick.getSerializableExtra("shareModel")).getTitle());
        ActivityController<WXEntryActivity> picker = Robolectric.buildActivity(WXEntryActivity.class, pick).setup();
        // Cleared just before the tap, so the wait below sees only this share's request.
        RecordingWXAPI.sentRequests.clear();
        picker.get().findViewById(R.id.share_weixin_timeline_btn).performClick();
        assertTrue(AppRun.until(() -> !RecordingWXAPI.sentRequests.isEmpty(), 10000));
        // The reply started by the share is fed back to the same picker with newIntent, which
        // completes the share.
        picker.newIntent(shadowOf(picker.get()).getNextStartedActivity());

        assertTrue(AppRun.until(() -> "share:success".equals(AppRun.toPage(web).getString("handlerName")), 5000));
        JSONObject result = JSON.parseObject(AppRun.toPage(web).getString("data")).getJSONObject("data");
        // Status 2 and shareWay 2 are the values the picker broadcasts for a successful timeline
        // share in WXEntryActivityTest, passed on to the page.
        assertEquals(2, result.getIntValue("status"));
        assertEquals(2, result.getIntValue("shareWay"));
    }

    @Test
    public void aLinkLoadsAsWrittenAndBackShowsTheFirstPagesTitleAgain() {
        AppRun.backend();
        web = open("https://page.app.example/web/app/activity/sz", null);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onReceivedTitle(web, "活动");
        // The link contains an encoded %26, which must still be encoded in the url the web view
        // loads.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://page.app.example/web/app/activity/rule?q=a%26b");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://page.app.example/web/app/activity/rule?q=a%26b"));
        chrome.onReceivedTitle(web, "规则");
        // canGoBack is set by hand so that back is taken as going to the earlier page rather than
        // leaving the screen.
        shadowOf(web).setCanGoBack(true); // the second page has the first behind it
        activity.onBackPressed();
        // After back, the title must again be the first page's "活动" and not the "规则" received
        // last.
        assertEquals("活动", activity.getTitleView().getText().toString());
    }

    @Test
    public void aCancelledPictureChoiceAnswersThePageWithNoFile() {
        AppRun.backend();
        web = open("https://page.app.example/web/app/activity/sz", null);
        // Storage and camera permissions are granted and external storage is set to mounted before
        // the chooser is asked for, so the test can reach the album option.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A one-element array lets the lambda store the value it receives. It starts as "none", so
        // a null afterwards proves the callback was called.
        Object[] answer = {"none"};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> answer[0] = value, null);
        AppRun.until(() -> true, 0);
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("choose_image");
        chooser.getView().findViewById(R.id.choose_image_album_view).performClick();
        // The album picker comes back cancelled, and the page's callback must then receive null
        // instead of a file.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(answer[0]);
    }

    @Test
    public void aPageSendingALoggedOutUserToTheRecommendPageOpensLogin() {
        AppRun.backend();
        // Clearing the user info leaves the app logged out before the page opens.
        UserInfoManager.getInstance().setUserInfo(null);
        web = open("https://page.app.example/web/app/activity/sz", null);
        AppRun.pageConfigures(web, "wxoneday0001", "redirect");
        assertTrue(AppRun.until(() -> "ready".equals(AppRun.toPage(web).getString("handlerName")), 10000));
        // A redirect with jumpType 1 to the RECOMMEND target and isNeedLogin 1, sent while logged
        // out, must start LoginActivity.
        AppRun.pageCalls(web, "redirect", "{\"jumpType\":1,\"jumpTarget\":\"RECOMMEND\",\"isNeedLogin\":1}", "page_3");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
