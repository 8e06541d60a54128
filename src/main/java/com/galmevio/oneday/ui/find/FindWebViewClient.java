/*
 * When a page finishes, passes its URL to the fragment's JsBridge and reconfigures the bridge for
 * http pages. It then hides the progress bar, loading animation and refresh area for any URL.
 */
package com.galmevio.oneday.ui.find;

import android.view.View;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.galmevio.oneday.util.UrlUtils;
import com.galmevio.oneday.util.ViewUtils;

class FindWebViewClient extends BridgeWebViewClient {

    final FindFragment fragment;

    public FindWebViewClient(FindFragment fragment, BridgeWebView webView) {
        super(webView);
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Non-http URLs skip the bridge update but still end the loading state.
        if (UrlUtils.isHttpUrl(url)) {
            fragment.webHelper.setUrl(url);
            fragment.webHelper.config();
        }
        fragment.progressView.hide();
        fragment.hideLoading();
        ViewUtils.viewVisible(fragment.refreshLayout, View.GONE);
    }
}
