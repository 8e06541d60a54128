/*
 * Stand-in for the JsBridge library's client (com.github.lzyzsd.jsbridge.BridgeWebViewClient), which
 * is not served. It takes the bridge's jsbridge:// urls off the page and hands them to the view.
 */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    /** A bridge message is consumed here; every other url goes on as WebViewClient decides. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (webView != null && webView.handleBridgeUrl(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
