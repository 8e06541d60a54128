/*
 * Connects a BridgeWebView page to native handlers. init registers one handler per name, but each
 * handler refuses calls until its name is in allowedApis. Names get there when config asks the
 * page for its configuration: configCallback keeps the page's API list as pending and starts a
 * JsConfigChecker, and ConfigResultListener either grants the list and sends "ready" on status 1
 * or sends "error" otherwise. testConfigCallback skips the check and grants the default list at
 * once. The activity and web view are held weakly, so calls that need them do nothing once they
 * are collected or after clearCache.
 */
package com.galmevio.oneday.widget.web.bridge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.js.JsConfig;
import com.galmevio.oneday.bean.js.JsConfigResult;
import com.galmevio.oneday.bean.js.JsResponse;
import com.galmevio.oneday.bean.js.JsShare;
import com.galmevio.oneday.core.dispatch.JsConfigChecker;
import com.galmevio.oneday.util.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class JsBridge {

    /**
     * Only the keys matter here: BaseHandler tests membership, and every value stored is true.
     */
    HashMap<String, Boolean> allowedApis = new HashMap<>();
    /**
     * The API list from the page's last configuration, kept until verification passes; null when
     * nothing is waiting.
     */
    private String[] pendingApis;
    private WeakReference<Activity> activityRef;
    private WeakReference<BridgeWebView> webViewRef;
    private String url;
    // held here: the API keeps its callback only weakly, and a local checker can be collected before the reply
    private JsConfigChecker checker;

    public JsBridge(Activity activity, BridgeWebView webView, String url) {
        this.webViewRef = new WeakReference<>(webView);
        this.activityRef = new WeakReference<>(activity);
        this.url = url;
    }

    /**
     * Matches exactly and case-sensitively, so "Top", null or any unknown string falls back to
     * CENTER.
     */
    int toGravity(String positionStr) {
        int position = Gravity.CENTER;
        if ("top".equals(positionStr)) {
            position = Gravity.TOP;
        } else if ("center".equals(positionStr)) {
            position = Gravity.CENTER;
        } else if ("bottom".equals(positionStr)) {
            position = Gravity.BOTTOM;
        }
        return position;
    }

    private BridgeWebView getWebView() {
        return (webViewRef != null) ? webViewRef.get() : null;
    }

    /**
     * The status goes in as given. If the hosting intent has a "web_extra" string extra, it is
     * converted to JSON and attached, so the page receives launch data in its ready or error
     * message.
     */
    JsConfigResult buildConfigResult(int status) {
        JsConfigResult result = new JsConfigResult();
        result.setStatus(status);
        Activity activity = getActivity();
        Intent intent = (activity != null) ? activity.getIntent() : null;
        if (intent != null && intent.hasExtra("web_extra")) {
            result.setExtraObj(JsonUtils.str2Json(intent.getStringExtra("web_extra")));
        }
        return result;
    }

    /**
     * Each call registers a new receiver for "share_callback" broadcasts. A null context skips
     * registration.
     */
    void registerShareReceiver(Context context, BroadcastReceiver receiver) {
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("share_callback");
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Replies to the page built here are a JsResponse of code and data, serialised to JSON before
     * being passed to the callback.
     */
    void respond(CallBackFunction callback, int responseCode, Object responseData) {
        JsResponse resp = new JsResponse(responseCode, responseData);
        callback.onCallBack(JsonUtils.toJsonString(resp));
    }

    /**
     * This helper and callHandler below do nothing once the web view reference is cleared or
     * collected.
     */
    private void registerHandler(String handlerName, BridgeHandler handler) {
        BridgeWebView webView = getWebView();
        if (webView != null) {
            webView.registerHandler(handlerName, handler);
        }
    }

    private void callHandler(String method, String params, CallBackFunction callback) {
        BridgeWebView webView = getWebView();
        if (webView != null) {
            webView.callHandler(method, params, callback);
        }
    }

    /**
     * The list is replaced, not merged, so names from an earlier grant are dropped.
     */
    private void updateJsApiList(String[] apis) {
        allowedApis.clear();
        for (String api : apis) {
            allowedApis.put(api, true);
        }
    }

    void grantPendingApis() {
        // The field is taken and cleared first, so a second result for the same configuration
        // finds null and cannot grant the list again.
        String[] apis = pendingApis;
        pendingApis = null;
        if (apis != null) {
            updateJsApiList(apis);
        }
    }

    /**
     * Type 1 maps to the warning icon, type 2 to the success icon, and any other type to 0.
     */
    final int getToastIcon(int type) {
        int icon = 0;
        if (type == 1) {
            icon = R.drawable.toast_warn;
        } else if (type == 2) {
            icon = R.drawable.toast_success;
        }
        return icon;
    }

    final Activity getActivity() {
        return (activityRef != null) ? activityRef.get() : null;
    }

    /**
     * Sixteen names, the same set init registers; testConfigCallback grants exactly these.
     */
    final String[] getDefaultApis() {
        return new String[]{
                "get",
                "post",
                "share",
                "toast",
                "logout",
                "redirect",
                "checkLogin",
                "closeWindow",
                "getLocation",
                "checkAppVersion",
                "closeCouponForResult",
                "setIntent",
                "getIntent",
                "setStorage",
                "getStorage",
                "header"
        };
    }

    public void checkAppVersion() {
        registerHandler("checkAppVersion", new CheckAppVersionHandler(this, "checkAppVersion"));
    }

    public void checkLogin() {
        registerHandler("checkLogin", new CheckLoginHandler(this, "checkLogin"));
    }

    /**
     * After this, getActivity and getWebView return null, so handlers stop acting and no further
     * messages reach the page.
     */
    public void clearCache() {
        activityRef.clear();
        webViewRef.clear();
    }

    public void closeCouponForResult() {
        registerHandler("closeCouponForResult", new CloseCouponHandler(this, "closeCouponForResult"));
    }

    public void closeWindow() {
        registerHandler("closeWindow", new CloseWindowHandler(this, "closeWindow"));
    }

    /**
     * The page's reply arrives in ConfigCallbackListener and from there in configCallback.
     */
    public void config() {
        callHandler("config", null, new ConfigCallbackListener(this));
    }

    /**
     * Unparseable replies are ignored and leave the current permissions intact.
     */
    public void configCallback(String data) {
        JsConfig config = JsonUtils.parseObject(data, JsConfig.class);
        if (config != null) {
            config.setUrl(url);
            // Permissions are revoked before checking, so until the result arrives every handler
            // call answers 50002.
            allowedApis.clear();
            pendingApis = config.getJsApiList();
            // 验证配置策略
            checker = new JsConfigChecker(new ConfigResultListener(this));
            checker.request(config);
        }
    }

    public void config_error(String data) {
        callHandler("error", data, new ConfigErrorCallback(this));
    }

    public void config_ready(String data) {
        callHandler("ready", data, new ConfigReadyCallback(this));
    }

    /**
     * Sends the same "config" request but routes the reply to FileConfigCallback instead of
     * configCallback.
     */
    public void file_config() {
        callHandler("config", null, new FileConfigCallback(this));
    }

    public void get() {
        registerHandler("get", new GetHandler(this, "get"));
    }

    public void getIntent() {
        registerHandler("getIntent", new GetIntentHandler(this, "getIntent"));
    }

    public void getLocation() {
        registerHandler("getLocation", new GetLocationHandler(this, "getLocation"));
    }

    public void getStorage() {
        registerHandler("getStorage", new GetStorageHandler(this, "getStorage"));
    }

    public void header() {
        registerHandler("header", new HeaderHandler(this, "header"));
    }

    /**
     * Registration alone grants nothing. Calls stay refused until config or testConfigCallback
     * fills allowedApis.
     */
    public void init() {
        get();
        post();
        share();
        toast();
        logout();
        redirect();
        checkLogin();
        closeWindow();
        getLocation();
        checkAppVersion();
        closeCouponForResult();
        setIntent();
        getIntent();
        setStorage();
        getStorage();
        header();
    }

    public void logout() {
        registerHandler("logout", new LogoutHandler(this, "logout"));
    }

    public void post() {
        registerHandler("post", new PostHandler(this, "post"));
    }

    public void redirect() {
        registerHandler("redirect", new RedirectHandler(this, "redirect"));
    }

    public void setIntent() {
        registerHandler("setIntent", new SetIntentHandler(this, "setIntent"));
    }

    public void setStorage() {
        registerHandler("setStorage", new SetStorageHandler(this, "setStorage"));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void share() {
        registerHandler("share", new ShareHandler(this, "share"));
    }

    /**
     * Pushes a share outcome to the page under "share:error" with only the status, while
     * share_success also carries the scene.
     */
    public void share_error(int status) {
        JsShare jjsShare = new JsShare(status, null);
        String result = JsonUtils.toJsonString(new JsResponse(0, jjsShare));
        callHandler("share:error", result, new ShareErrorCallback(this));
    }

    public void share_success(int status, int scene) {
        JsShare jjsShare = new JsShare(status, scene);
        String result = JsonUtils.toJsonString(new JsResponse(0, jjsShare));
        callHandler("share:success", result, new ShareSuccessCallback(this));
    }

    /**
     * Grants every default name without verification and tells the page it is ready with status 1.
     */
    public void testConfigCallback() {
        String[] apiList = getDefaultApis();

        updateJsApiList(apiList);

        JsConfigResult result = buildConfigResult(1);
        config_ready(JsonUtils.toJsonString(new JsResponse(0, result)));
    }

    public void toast() {
        registerHandler("toast", new ToastHandler(this, "toast"));
    }
}
