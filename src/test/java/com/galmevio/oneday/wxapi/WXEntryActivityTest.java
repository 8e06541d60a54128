/*
 * Robolectric tests of the share picker WXEntryActivity. setUp logs in a user, clears the recorded
 * WeChat and Weibo requests, and collects every share_callback broadcast into shareBroadcasts.
 * tearDown restores the WeChat reply code, which one test changes. Each test opens the picker with
 * openPicker, taps a target, waits for the recorded request and uses deliverAnswer to feed the
 * share app's reply back as a new intent. It then checks that the picker finished, the status and
 * shareWay of the broadcast, and the share records posted to the backend. The last test checks how
 * the user token in the shared link is made.
 */
package com.galmevio.oneday.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.ShareModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.DesCipher;
import com.sina.weibo.sdk.api.share.RecordingWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.RecordingWXAPI;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Filled in arrival order by the receiver registered in setUp. Index 0 is the first share in a
     * test and index 1 the second.
     */
    private final List<Intent> shareBroadcasts = new ArrayList<>();
    private UserModel user;

    @Before
    public void setUp() {
        user = AppRun.login("13800000031");
        RecordingWXAPI.sentRequests.clear();
        RecordingWeiboShareAPI.sentRequests.clear();
        // Registered on the application, so it hears share_callback broadcasts no matter which
        // activity sends them.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shareBroadcasts.add(intent);
            }
        }, new IntentFilter("share_callback"));
    }

    @After
    public void tearDown() {
        // The reply code is a static field. It is reset here so that the cancel set by one test
        // does not carry into the next.
        RecordingWXAPI.replyErrCode = BaseResp.ErrCode.ERR_OK;
    }

    /** Opens the share picker from a screen as the app does, with a link to the app's download page. */
    private static ActivityController<WXEntryActivity> openPicker() {
        ShareModel model = new ShareModel();
        model.setTitle("一天车险，按天算的车险");
        model.setText("多家保险公司比价");
        model.setDesc("推荐给好友");
        model.setImgUrl("https://api.app.example/v1/files/share-app.png");
        model.setLink("https://page.app.example/web/app/download");
        model.setType("link");
        model.setBusinessType(5);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The business type 5 set on the model is what the successful WeChat share later posts as
        // businessType.
        WXEntryActivity.startActivity(from, model, 5, true, true);
        return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** The share app's answer comes back to the picker as a new intent. */
    private static void deliverAnswer(ActivityController<WXEntryActivity> picker) {
        // The reply comes back as another start of WXEntryActivity, which is checked before it is
        // handed over.
        Intent answer = shadowOf(picker.get()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // newIntent delivers the reply to the picker that is already open, not to a new instance.
        picker.newIntent(answer);
        AppRun.until(() -> true, 0);
    }

    /**
     * Share records are filtered by user id. Tests compare against a count taken at their start,
     * so shares made earlier by the same user don't interfere.
     */
    private static List<JSONObject> sharesOf(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : AppRun.backend().records("share")) {
            if (userId.equals(s.getString("userId"))) {
                out.add(s);
            }
        }
        return out;
    }

    @Test
    public void aWeChatShareReachesWeChatAndItsSuccessIsPostedToTheServer() {
        int before = sharesOf(user.getUserId()).size();
        ActivityController<WXEntryActivity> picker = openPicker();
        picker.get().findViewById(R.id.share_weixin_session_btn).performClick();
        assertTrue(AppRun.until(() -> !RecordingWXAPI.sentRequests.isEmpty(), 10000));

        SendMessageToWX.Req req = (SendMessageToWX.Req) RecordingWXAPI.sentRequests.get(0);
        // The session button sends to the WeChat chat scene. The link shared gets a u= parameter
        // added to the download url.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("一天车险，按天算的车险", req.message.title);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl
                .startsWith("https://page.app.example/web/app/download?u="));

        deliverAnswer(picker);
        assertTrue(picker.get().isFinishing());
        // A successful chat share broadcasts status 2 with shareWay 1. The timeline button gives
        // shareWay 2 and Weibo gives 3 in the other tests.
        assertEquals(2, shareBroadcasts.get(0).getIntExtra("status", -1));
        assertEquals(1, shareBroadcasts.get(0).getIntExtra("shareWay", -1));
        // The server record may only appear after the picker has finished, hence the wait. The new
        // record sits at index before, after the older ones.
        assertTrue(AppRun.until(() -> sharesOf(user.getUserId()).size() == before + 1, 10000));
        JSONObject posted = sharesOf(user.getUserId()).get(before);
        // The posted record names the way as WXSceneSession, with shareType 1.
        assertEquals("WXSceneSession", posted.getString("shareWay"));
        assertEquals(1, posted.getIntValue("shareType"));
        assertEquals(5, posted.getIntValue("businessType"));
    }

    @Test
    public void aWeiboShareReachesWeiboAndItsSuccessIsPostedToTheServer() {
        int before = sharesOf(user.getUserId()).size();
        ActivityController<WXEntryActivity> picker = openPicker();
        picker.get().findViewById(R.id.share_weibo_btn).performClick();
        assertTrue(AppRun.until(() -> !RecordingWeiboShareAPI.sentRequests.isEmpty(), 10000));
        SendMultiMessageToWeiboRequest req = (SendMultiMessageToWeiboRequest) RecordingWeiboShareAPI.sentRequests.get(0);
        assertTrue(req.multiMessage.mediaObject != null);

        deliverAnswer(picker);
        assertTrue(picker.get().isFinishing());
        // A Weibo share broadcasts shareWay 3 and posts shareType 3.
        assertEquals(3, shareBroadcasts.get(0).getIntExtra("shareWay", -1));
        assertTrue(AppRun.until(() -> sharesOf(user.getUserId()).size() == before + 1, 10000));
        assertEquals(3, sharesOf(user.getUserId()).get(before).getIntValue("shareType"));
    }

    @Test
    public void aCancelledShareOrACancelledPickerPostsNothing() {
        int before = sharesOf(user.getUserId()).size();
        // Makes the recorded reply a user cancel. tearDown puts it back.
        RecordingWXAPI.replyErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        ActivityController<WXEntryActivity> picker = openPicker();
        picker.get().findViewById(R.id.share_weixin_timeline_btn).performClick();
        assertTrue(AppRun.until(() -> !RecordingWXAPI.sentRequests.isEmpty(), 10000));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) RecordingWXAPI.sentRequests.get(0)).scene);
        deliverAnswer(picker);
        assertTrue(picker.get().isFinishing());
        // A cancelled reply still broadcasts, with status 0 and the timeline's shareWay 2, but
        // posts no record.
        assertEquals(0, shareBroadcasts.get(0).getIntExtra("status", -1));
        assertEquals(2, shareBroadcasts.get(0).getIntExtra("shareWay", -1));

        WXEntryActivity second = openPicker().get();
        // Closing the picker without choosing finishes it and broadcasts cancel true with no
        // status extra.
        second.findViewById(R.id.share_cancle_view).performClick();
        AppRun.until(() -> true, 0);
        assertTrue(second.isFinishing());
        assertTrue(shareBroadcasts.get(1).getBooleanExtra("cancel", false));
        assertFalse(shareBroadcasts.get(1).hasExtra("status"));
        // Neither cancel posts a share, so the user's count is unchanged.
        assertEquals(before, sharesOf(user.getUserId()).size());
    }

    @Test
    public void aSecondTapSharesTheLinkWithOneUserTokenMadeWithTheShareKey() throws Exception {
        // A web page opened before has cached the user id encrypted with the page key.
        AppUtils.encryptAndEncode(user.getUserId(), "YOUR_ENCRYPT_KEY");
        ActivityController<WXEntryActivity> picker = openPicker();
        picker.get().findViewById(R.id.share_weixin_session_btn).performClick();
        picker.get().findViewById(R.id.share_weixin_session_btn).performClick();
        // Both taps must each send a request. The second request is the one checked, since by then
        // any value from the first is in place.
        assertTrue(AppRun.until(() -> RecordingWXAPI.sentRequests.size() == 2, 10000));
        SendMessageToWX.Req second = (SendMessageToWX.Req) RecordingWXAPI.sentRequests.get(1);
        // The link's u parameter must be the user id encrypted with the share key and URL-encoded
        // as UTF-8, not the value made with the page key above.
        assertEquals("https://page.app.example/web/app/download?u="
                        + URLEncoder.encode(DesCipher.encrypt(user.getUserId(), "YOUR_SHARE_ENCRYPT_KEY"), "UTF-8"),
                ((WXWebpageObject) second.message.mediaObject).webpageUrl);
    }
}
