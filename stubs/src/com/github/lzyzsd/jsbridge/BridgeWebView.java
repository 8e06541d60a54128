/*
 * Stand-in for the JsBridge library's view (com.github.lzyzsd.jsbridge.BridgeWebView), which is not
 * served: a WebView that carries named calls and their answers between the page and native code.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * The protocol (this stand-in's own; the page side is a bundled script, not part of it).
 * A message is a JSON object, either a call {"handlerName": name, "data": string, "callbackId": id}
 * (callbackId only when an answer is wanted) or an answer {"responseId": id, "data": string}.
 * <ul>
 * <li>Page to native: the page loads {@code jsbridge://message/<payload>}, payload being the UTF-8
 * JSON in URL-safe Base64 without padding (so a client that URL-decodes it first leaves it whole).
 * BridgeWebViewClient passes it to {@link #handleBridgeUrl}.</li>
 * <li>Native to page: {@code loadUrl("javascript:window.JsBridgePage&&JsBridgePage.receive(<JSON as a
 * JS string>);")}, run on the main thread.</li>
 * </ul>
 * A call from the page goes to the handler registered under its name (none: it is dropped), with a
 * callback that answers to its callbackId. callHandler sends a call to the page and keeps the
 * callback until the page answers its id. Tests can play the page with {@link #receiveFromPage} and
 * {@link #receiveReplyFromPage}, or by building a url with {@link #toBridgeUrl}.
 */
public class BridgeWebView extends WebView {

    public static final String MESSAGE_URL_PREFIX = "jsbridge://message/";
    /** The page-side function every message to the page is handed to. */
    public static final String PAGE_RECEIVER = "window.JsBridgePage&&JsBridgePage.receive";

    private static final String TAG = "BridgeWebView";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> pendingCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long lastCallbackId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** The page side is script, so script is on; callers put their own client in place. */
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handlerName == null) {
            return;
        }
        synchronized (handlers) {
            if (handler == null) {
                handlers.remove(handlerName);
            } else {
                handlers.put(handlerName, handler);
            }
        }
    }

    /** Calls the page's handler handlerName with data; callback (may be null) gets the page's answer. */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId;
                synchronized (pendingCallbacks) {
                    callbackId = "native_" + (++lastCallbackId);
                    pendingCallbacks.put(callbackId, callback);
                }
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            Log.w(TAG, "message not built", e);
            return;
        }
        sendToPage(message.toString());
    }

    /**
     * Takes a url the page loaded. Returns true when it was a bridge message (then dispatched),
     * false for any other url.
     */
    public boolean handleBridgeUrl(String url) {
        if (url == null || !url.startsWith(MESSAGE_URL_PREFIX)) {
            return false;
        }
        String payload = url.substring(MESSAGE_URL_PREFIX.length());
        try {
            String json = new String(Base64.decode(payload, BASE64_FLAGS), UTF_8);
            JSONObject message = new JSONObject(json);
            String data = message.isNull("data") ? null : message.optString("data");
            if (message.has("responseId")) {
                receiveReplyFromPage(message.getString("responseId"), data);
            } else {
                String callbackId = message.isNull("callbackId") ? null : message.optString("callbackId");
                receiveFromPage(message.optString("handlerName"), data, callbackId);
            }
        } catch (IllegalArgumentException | JSONException e) {
            Log.w(TAG, "bad bridge message: " + url, e);
        }
        return true;
    }

    /**
     * A call from the page: runs the handler registered as handlerName. Its answer goes back to the
     * page under callbackId; with no callbackId the page wants none and it is dropped.
     */
    public void receiveFromPage(String handlerName, String data, final String callbackId) {
        BridgeHandler handler;
        synchronized (handlers) {
            handler = handlers.get(handlerName);
        }
        if (handler == null) {
            Log.w(TAG, "no handler registered for " + handlerName);
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId != null) {
                    sendReply(callbackId, answer);
                }
            }
        });
    }

    /** The page's answer to a callHandler: handed to the callback kept under responseId, once. */
    public void receiveReplyFromPage(String responseId, String data) {
        CallBackFunction callback;
        synchronized (pendingCallbacks) {
            callback = pendingCallbacks.remove(responseId);
        }
        if (callback != null) {
            callback.onCallBack(data);
        }
    }

    /** The url the page loads to send messageJson (a call or an answer, as described above). */
    public static String toBridgeUrl(String messageJson) {
        return MESSAGE_URL_PREFIX + Base64.encodeToString(messageJson.getBytes(UTF_8), BASE64_FLAGS);
    }

    private void sendReply(String responseId, String data) {
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", responseId);
            message.put("data", data);
        } catch (JSONException e) {
            Log.w(TAG, "answer not built", e);
            return;
        }
        sendToPage(message.toString());
    }

    /** Hands messageJson to the page's receiver, on the main thread as WebView requires. */
    private void sendToPage(String messageJson) {
        // A JS string literal; '%' is escaped too, since some WebViews URL-decode javascript: urls.
        String literal = JSONObject.quote(messageJson)
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        final String script = "javascript:" + PAGE_RECEIVER + "(" + literal + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(script);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(script);
                }
            });
        }
    }
}
