package com.galmevio.oneday.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.ui.MainActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The discover tab's page talks to the app through the bridge; the test plays the page. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    private BridgeWebView web;
    private int callbacks;

    private BridgeWebView openFindTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_find_layout).performClick();
        AppRun.until(() -> true, 0);
        return main.findViewById(R.id.web_view);
    }

    /** The last message the app handed to the page's receiver. */
    private JSONObject lastToPage() {
        String url = shadowOf(web).getLastLoadedUrl();
        String prefix = "javascript:" + BridgeWebView.PAGE_RECEIVER + "(";
        assertTrue(url, url.startsWith(prefix));
        String literal = url.substring(prefix.length(), url.length() - 2);
        return JSON.parseObject((String) JSON.parse(literal));
    }

    /** The page sends a message by loading a bridge url. */
    private void pageSends(JSONObject message) {
        ShadowWebView page = shadowOf(web);
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, BridgeWebView.toBridgeUrl(message.toJSONString())));
        AppRun.until(() -> true, 0);
    }

    /** The page calls a native handler and returns the data of the answer. */
    private JSONObject pageCalls(String handler, String data) {
        String id = "page_" + (++callbacks);
        JSONObject call = new JSONObject();
        call.put("handlerName", handler);
        call.put("data", data);
        call.put("callbackId", id);
        pageSends(call);
        assertTrue(AppRun.until(() -> id.equals(lastToPage().getString("responseId")), 5000));
        return JSON.parseObject(lastToPage().getString("data"));
    }

    /** The page finishes loading; the app asks for its config; the page answers with these apis. */
    private void pageConfigures(String appId, String... apis) {
        WebView view = web;
        shadowOf(web).getWebViewClient().onPageFinished(view, shadowOf(web).getLastLoadedUrl());
        JSONObject ask = lastToPage();
        assertEquals("config", ask.getString("handlerName"));
        JSONObject config = new JSONObject();
        config.put("appId", appId);
        config.put("timestamp", "1500000000");
        config.put("nonceStr", "abc");
        config.put("signature", "sig");
        config.put("jsApiList", apis);
        JSONObject answer = new JSONObject();
        answer.put("responseId", ask.getString("callbackId"));
        answer.put("data", config.toJSONString());
        pageSends(answer);
    }

    @Test
    public void aConfiguredPageAsksForTheLoginAndKeepsValuesInStorage() {
        UserModel user = AppRun.login("13800000061");
        web = openFindTab();
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://page.webapp.example/web/discover?u="));
        assertEquals("Android", shadowOf(web).getLastAdditionalHttpHeaders().get("Request-From"));

        pageConfigures("wxoneday0001", "checkLogin", "setStorage", "getStorage");
        assertTrue(AppRun.until(() -> "ready".equals(lastToPage().getString("handlerName")), 10000));
        assertEquals(1, JSON.parseObject(lastToPage().getString("data")).getJSONObject("data").getIntValue("status"));

        JSONObject login = pageCalls("checkLogin", null);
        assertEquals(0, login.getIntValue("status"));
        assertEquals(1, login.getJSONObject("data").getIntValue("status"));
        assertEquals(user.getUserId(), login.getJSONObject("data").getString("userId"));

        JSONObject set = new JSONObject();
        set.put("key", "city");
        set.put("data", "深圳");
        JSONObject setCall = new JSONObject();
        setCall.put("handlerName", "setStorage");
        setCall.put("data", set.toJSONString());
        pageSends(setCall);
        JSONObject got = pageCalls("getStorage", "{\"key\":\"city\"}");
        assertEquals(0, got.getIntValue("status"));
        assertEquals("深圳", JSON.parseObject(got.getString("data")).getString("data"));

        // not in the page's list: refused
        assertEquals(50002, pageCalls("toast", "{\"msg\":\"hi\"}").getIntValue("status"));
        // no key: refused with a message
        assertEquals(-1, pageCalls("getStorage", "{}").getIntValue("status"));
    }

    @Test
    public void aPageTheServerDoesNotKnowGetsAnErrorAndNoHandler() {
        AppRun.login("13800000062");
        web = openFindTab();
        pageConfigures("unknown-app", "checkLogin");
        assertTrue(AppRun.until(() -> "error".equals(lastToPage().getString("handlerName")), 10000));
        assertEquals(50002, pageCalls("checkLogin", null).getIntValue("status"));
    }
}
