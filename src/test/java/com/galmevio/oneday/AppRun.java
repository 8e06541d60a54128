package com.galmevio.oneday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.AccountApi;
import com.galmevio.oneday.core.api.VerifyCodeApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.util.JsonUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** What the tests and the start command share: the backend, waiting on the app, screen shots. */
public final class AppRun {

    private AppRun() {
    }

    public static BackendServer backend() {
        return BackendServer.start();
    }

    /**
     * Runs the main looper until the condition holds: replies come back from the app's own
     * network threads, and each step also lets the app's delayed messages fall due.
     */
    public static boolean until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (holds(condition)) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    private static final List<NetContentCallback> KEPT = new ArrayList<>();

    /**
     * The app's APIs hold their callback only weakly; a test's own callback is kept here so it
     * can't be collected before the reply comes.
     */
    public static NetContentCallback keep(NetContentCallback callback) {
        KEPT.add(callback);
        return callback;
    }

    /** A condition that can't be read yet (a view or message not there) doesn't hold yet. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (AssertionError | RuntimeException e) {
            return false;
        }
    }

    /** Writes what the activity shows to target/screens/NAME.png. */
    public static File shoot(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The last message the app handed to the bridge page's receiver. */
    public static JSONObject toPage(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        String prefix = "javascript:" + BridgeWebView.PAGE_RECEIVER + "(";
        assertTrue(url, url.startsWith(prefix));
        String literal = url.substring(prefix.length(), url.length() - 2);
        return JSON.parseObject((String) JSON.parse(literal));
    }

    /** The page sends a message by loading a bridge url. */
    public static void pageSends(WebView web, JSONObject message) {
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                BridgeWebView.toBridgeUrl(message.toJSONString())));
        until(() -> true, 0);
    }

    /** Whether the main screen's home tab shows its notice dialog. */
    public static boolean homeNoticeShown(FragmentActivity main) {
        return main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(tab -> tab.getChildFragmentManager().findFragmentByTag("dialog") != null);
    }

    /** The page calls a native handler under this callback id. */
    public static void pageCalls(WebView web, String handler, String data, String callbackId) {
        JSONObject call = new JSONObject();
        call.put("handlerName", handler);
        call.put("data", data);
        call.put("callbackId", callbackId);
        pageSends(web, call);
    }

    /** The page finishes loading; the app asks for its config; the page answers with this app id and these apis. */
    public static void pageConfigures(WebView web, String appId, String... apis) {
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        JSONObject ask = toPage(web);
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
        pageSends(web, answer);
    }

    /** The text of the latest toast, or "" when none has been shown. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : toast.getView() != null ? text(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }

    /** The shown row of the list whose text holds the given text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The text of every shown TextView under the view, in order. */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /**
     * Logs in through the app's own APIs by SMS code (the code the backend issued) and keeps the
     * user as the app does, so a test can start behind the login.
     */
    public static UserModel login(String mobile) {
        backend();
        List<NetReturnModel> replies = new ArrayList<>();
        NetContentCallback callback = keep(replies::add);
        new VerifyCodeApi(callback).getVCode(mobile, "login");
        until(() -> replies.size() == 1, 10000);
        new AccountApi(callback).loginForSMS(mobile, backend().lastSmsCode(mobile), 1);
        until(() -> replies.size() == 2, 10000);
        UserModel user = JsonUtils.parseObject(replies.get(1).result, UserModel.class);
        UserInfoManager.getInstance().setUserInfo(user);
        return user;
    }
}
