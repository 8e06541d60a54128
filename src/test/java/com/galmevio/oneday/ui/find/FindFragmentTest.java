/*
 * Plays the discover tab's web page against the app's bridge handlers, using AppRun to send page
 * messages into the BridgeWebView and to read the last message the app sent back. Each test opens
 * the tab, has the page configure itself with an app id and a handler list, then calls handlers
 * and checks the status in each answer. pageCalls numbers its callback ids from the callbacks
 * field, so each call waits for the answer to its own id and not an earlier one.
 */
package com.galmevio.oneday.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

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

/** The discover tab's page talks to the app through the bridge; the test plays the page. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    /**
     * Set by each test before pageCalls, which reads it.
     */
    private BridgeWebView web;
    /**
     * Counter behind the page_ ids; JUnit makes a new instance per test, so each test's first id
     * is page_1.
     */
    private int callbacks;

    private BridgeWebView openFindTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_find_layout).performClick();
        AppRun.until(() -> true, 0);
        return main.findViewById(R.id.web_view);
    }

    /** The page calls a native handler and returns the data of the answer. */
    private JSONObject pageCalls(String handler, String data) {
        String id = "page_" + (++callbacks);
        AppRun.pageCalls(web, handler, data, id);
        // Waits up to five seconds for the app's latest message to name this id as its responseId,
        // then parses that message's data field.
        assertTrue(AppRun.until(() -> id.equals(AppRun.toPage(web).getString("responseId")), 5000));
        return JSON.parseObject(AppRun.toPage(web).getString("data"));
    }

    @Test
    public void aConfiguredPageAsksForTheLoginAndKeepsValuesInStorage() {
        UserModel user = AppRun.login("13800000061");
        web = openFindTab();
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://page.webapp.example/web/discover?u="));
        assertEquals("Android", shadowOf(web).getLastAdditionalHttpHeaders().get("Request-From"));

        // The page registers with an app id and the three handlers it wants; the app replies with
        // a ready message whose inner status is 1.
        AppRun.pageConfigures(web, "wxoneday0001", "checkLogin", "setStorage", "getStorage");
        assertTrue(AppRun.until(() -> "ready".equals(AppRun.toPage(web).getString("handlerName")), 10000));
        assertEquals(1, JSON.parseObject(AppRun.toPage(web).getString("data")).getJSONObject("data").getIntValue("status"));

        // The login check answers with status 0, an inner status of 1 and the logged-in user's id.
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
        // setStorage is sent without a callback id, so nothing is awaited and the value is read
        // back through getStorage.
        AppRun.pageSends(web, setCall);
        JSONObject got = pageCalls("getStorage", "{\"key\":\"city\"}");
        assertEquals(0, got.getIntValue("status"));
        // The getStorage answer holds its value as a JSON string under data, parsed once more
        // here.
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
        // An app id the backend does not know gets an error message, and a later call to a handler
        // it listed gets the same 50002 status as an unlisted handler.
        AppRun.pageConfigures(web, "unknown-app", "checkLogin");
        assertTrue(AppRun.until(() -> "error".equals(AppRun.toPage(web).getString("handlerName")), 10000));
        assertEquals(50002, pageCalls("checkLogin", null).getIntValue("status"));
    }
}
