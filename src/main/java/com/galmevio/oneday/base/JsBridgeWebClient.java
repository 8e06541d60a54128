/*
 * Connects a BridgeWebView's page events to its owning WebActivity2, reading and writing that
 * activity's fields directly. When a page finishes, it configures the activity's bridge helper
 * according to the URL scheme, then hides the progress and refresh views. When a load fails, it
 * replaces the title with an error string. On navigation, it decodes the URL; file, asset and http
 * targets are loaded through the activity's own web view, and every other URL goes to the
 * BridgeWebViewClient base handling. The host's bridgeHelper, progressView, pageRefreshLayout,
 * titleView and webView must be set before this client gets callbacks.
 */
package com.galmevio.oneday.base;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.galmevio.oneday.R;
import com.galmevio.oneday.util.LogUtils;
import com.galmevio.oneday.util.UrlUtils;
import com.galmevio.oneday.util.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class JsBridgeWebClient extends BridgeWebViewClient {

    /**
     * Host activity whose views, bridge helper and currentUrl field every callback here reads or
     * writes.
     */
    final WebActivity2 hostActivity;

    public JsBridgeWebClient(WebActivity2 hostActivity, BridgeWebView webView) {
        super(webView);
        this.hostActivity = hostActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // An http URL is handed to the helper with setUrl before config(); a file or asset URL
        // gets file_config() with no URL; any other scheme configures nothing but still falls
        // through to hide the views below.
        if (UrlUtils.isHttpUrl(url)) {
            hostActivity.bridgeHelper.setUrl(url);
            hostActivity.bridgeHelper.config();
        } else if (UrlUtils.isFileUrl(url) || UrlUtils.isAssets(url)) {
            hostActivity.bridgeHelper.file_config();
        }
        // Runs for every finished page whatever its scheme, so the spinner and refresh layout
        // never stay up after a load completes.
        hostActivity.progressView.hide();
        ViewUtils.viewVisible(hostActivity.pageRefreshLayout, View.GONE);
        LogUtils.i("page finish...........");
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only the title changes here; the progress view is left as is until onPageFinished runs.
        hostActivity.titleView.setText(R.string.page_load_error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // The outer catch of Throwable also takes the rethrown UnsupportedEncodingException and
        // any failure from a malformed escape, so target always ends up set: decoded text, e.g.
        // "a%20b" becomes "a b", or else the raw url.
        String target;
        try {
            try {
                target = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new UnsupportedEncodingException("WebBaseActivity: decode error, source->" + url);
            }
        } catch (Throwable e) {
            // fall back to the undecoded url
            target = url;
        }

        // The scheme test uses the decoded target, but the undecoded url is stored and loaded;
        // returning true tells the WebView this navigation is already handled.
        if (UrlUtils.isFileUrl(target) || UrlUtils.isAssets(target) || UrlUtils.isHttpUrl(target)) {
            hostActivity.currentUrl = url;
            hostActivity.webView.load(hostActivity.currentUrl);
            return true;
        }

        // Non-matching URLs reach the base class in decoded form.
        return super.shouldOverrideUrlLoading(view, target);
    }
}
