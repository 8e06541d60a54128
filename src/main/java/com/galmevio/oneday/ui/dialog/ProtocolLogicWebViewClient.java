/*
 * WebViewClient for ProtocolLogicDialog. It keeps navigation in the WebView, hides the progress
 * view on each page finish, and shows the refresh layout on errors. The next finish keeps that
 * layout visible and clears the flag, while a finish without a prior error hides it. SSL errors
 * cancel the load.
 */
package com.galmevio.oneday.ui.dialog;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.ProgressView;

final class ProtocolLogicWebViewClient extends WebViewClient {

    /**
     * 协议的URL
     */
    final String url;

    final ProgressView progressView;

    final View refreshLayout;

    /**
     * Carries an error from onReceivedError over to the following onPageFinished.
     */
    private boolean loadFailed;

    ProtocolLogicWebViewClient(String url, ProgressView progressView, View layout) {
        super();
        this.url = url;
        this.progressView = progressView;
        this.refreshLayout = layout;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every navigated URL itself.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressView.hide();
        // 隐藏刷新布局
        if (!loadFailed) {
            ViewUtils.viewVisible(refreshLayout, View.GONE);
        }
        // Reset so that the next successful load hides the refresh layout again.
        loadFailed = false;
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        loadFailed = true;
        ViewUtils.viewVisible(refreshLayout, View.VISIBLE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时不继续加载
        handler.cancel();
    }

}
