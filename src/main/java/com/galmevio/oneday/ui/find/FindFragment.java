/*
 * Hosts the discover web page in a bridge-enabled WebView, adding the signed-in user's encrypted
 * id to the URL and app headers to the request. Views are found in onViewCreated, then
 * onActivityCreated builds the JsBridge over that web view and makes the first load. When the
 * network is unusable it shows a warning and a refresh area, and tapping that area or the refresh
 * button shows the top loading animation and reloads. FindWebViewClient ends the loading state
 * when a page finishes.
 */
package com.galmevio.oneday.ui.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.galmevio.oneday.R;
import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.LogUtils;
import com.galmevio.oneday.util.NetworkUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.ProgressView;
import com.galmevio.oneday.widget.web.bridge.JsBridge;

import java.util.HashMap;
import java.util.Map;

public class FindFragment extends Fragment implements View.OnClickListener {

    private String discoverUrl = "https://page.webapp.example/web/discover";
    private BridgeWebView webView;
    private TextView titleView;
    private ViewGroup topLoadingLayout;

    /**
     * Package-visible so FindWebViewClient can update the bridge and hide the progress and refresh
     * views.
     */
    JsBridge webHelper;
    ProgressView progressView;
    ViewGroup refreshLayout;

    private void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.find_title_tv);
        rootView.findViewById(R.id.find_refresh_btn).setOnClickListener(this);
        refreshLayout = (ViewGroup) rootView.findViewById(R.id.page_refresh_layout);
        refreshLayout.setOnClickListener(this);
        progressView = (ProgressView) rootView.findViewById(R.id.progress_view);
        topLoadingLayout = (ViewGroup) rootView.findViewById(R.id.top_loading_layout);
        webView = (BridgeWebView) rootView.findViewById(R.id.web_view);
        webView.setWebChromeClient(new WebChromeClient());
        // FindWebViewClient reads webHelper, progressView and refreshLayout from this fragment
        // when a page finishes.
        webView.setWebViewClient(new FindWebViewClient(this, webView));
    }

    private void loadUrl(String url) {
        if (NetworkUtils.networkCanUse(getActivity())) {
            UserModel user = UserInfoManager.getInstance().getUserInfo();
            // With no signed-in user the page loads without the u parameter.
            if (user != null) {
                try {
                    // Picks the separator so u either joins an existing query or starts one. A URL
                    // ending in /discover gets ?u=, and one ending in ?a=1 gets &u=.
                    if (url.contains("?")) {
                        url = StringUtils.concat(url, "&u=", AppUtils.encryptAndEncode(user.getUserId(), "YOUR_ENCRYPT_KEY"));
                    } else {
                        url = StringUtils.concat(url, "?u=", AppUtils.encryptAndEncode(user.getUserId(), "YOUR_ENCRYPT_KEY"));
                    }
                } catch (Exception e) {
                    LogUtils.e("encrypt exception.");
                }
            }
            // The refresh area is left as it is here, and FindWebViewClient hides it once the page
            // finishes.
            webView.loadUrl(url, buildHeaders());
        } else {
            ToastUtils.showWarnShort(getActivity(), getString(R.string.no_net));
            ViewUtils.viewVisible(refreshLayout, View.VISIBLE);
            // Ends any loading animation started by a refresh tap, since no page load will finish
            // to hide it.
            hideLoading();
        }
    }

    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("App-Version", AppUtils.getAppVersionName(UxinbaoApplication.getAppContext()));
        // The version code is sent as its decimal string.
        headers.put("App-Version-Code", String.valueOf(AppUtils.getAppVersionCode(UxinbaoApplication.getAppContext())));
        headers.put("Request-From", "Android");
        headers.put("App-Id", "YOUR_APP_ID");
        return headers;
    }

    private void showLoading() {
        ViewUtils.viewVisible(topLoadingLayout, View.VISIBLE);
        // Expects the loading layout's first child to be the animated ImageView.
        ViewUtils.viewAnim((ImageView) topLoadingLayout.getChildAt(0), true);
        ViewUtils.viewVisible(titleView, View.GONE);
    }

    final void hideLoading() {
        ViewUtils.viewVisible(topLoadingLayout, View.GONE);
        ViewUtils.viewAnim((ImageView) topLoadingLayout.getChildAt(0), false);
        ViewUtils.viewVisible(titleView, View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webHelper = new JsBridge(getActivity(), webView, discoverUrl);
        webHelper.init();
        loadUrl(discoverUrl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_refresh_btn:
            case R.id.page_refresh_layout: {
                showLoading();
                loadUrl(discoverUrl);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
