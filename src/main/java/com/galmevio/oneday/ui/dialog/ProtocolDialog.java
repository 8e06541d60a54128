/*
 * Dialog that shows a titled protocol web page at 90% of screen width and 80% of screen height.
 * newInstance stores the title and URL. onViewCreated binds the title, WebView, progress view and
 * refresh layout and wires the clicks, and onActivityCreated then sizes the window, sets the
 * title, and configures and loads the WebView. Each load passes a network check that, when
 * offline, shows a warning toast and reveals the refresh layout. Tapping that layout retries the
 * same URL, and the OK button dismisses.
 */
package com.galmevio.oneday.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.NetworkUtils;
import com.galmevio.oneday.util.ScreenUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.ProgressView;

/**
 * 协议弹窗
 * <p>
 */
public class ProtocolDialog extends DialogFragment implements View.OnClickListener {

    /**
     * 请求地址
     */
    private String currentUrl;

    private TextView titleView;

    private WebView webView;

    private ProgressView progressView;

    /**
     * Shown when offline or after a load error; it is clickable to retry the load.
     */
    private View refreshLayout;

    /**
     * 判断是否可以访问网络，如果可以，则访问，否则，展示刷新布局
     *
     * @param webView
     * @param layout
     * @param url
     */
    private static void loadUrlWithNetworkCheck(WebView webView, View layout, String url) {
        Context context = webView.getContext();
        // With the network available, the refresh layout is not hidden here; ProtocolWebViewClient
        // hides it once a page finishes without error.
        if (NetworkUtils.networkCanUse(context)) {
            webView.loadUrl(url);
        } else {
            // Offline, no load is attempted, and the refresh layout stays visible until a retry
            // succeeds.
            ToastUtils.showWarnShort(context, context.getString(R.string.no_net));
            ViewUtils.viewVisible(layout, View.VISIBLE);
        }
    }

    /**
     * 设置WebView并加载地址
     *
     * @param webView
     * @param url
     * @param progressView
     */
    private static void setupWebView(WebView webView, String url, ProgressView progressView, View layout) {
        webView.canGoBack();
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        // The client shows the refresh layout on a load error and hides it when a page finishes without error.
        webView.setWebViewClient(new ProtocolWebViewClient(url, progressView, layout));
        // The client is set before loading so that its error and finish callbacks also cover this
        // first load.
        ProtocolDialog.loadUrlWithNetworkCheck(webView, layout, url);
    }

    public static ProtocolDialog newInstance(String title, String url) {
        ProtocolDialog dialog = new ProtocolDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Fragment#onActivityCreated(Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        // Integer arithmetic: a 1080 by 1920 px screen gives a window of 972 by 1536 px.
        attributes.width = ScreenUtils.getScreenWidth(getActivity()) * 9 / 10;// 宽度
        attributes.height = ScreenUtils.getScreenHeight(getActivity()) * 8 / 10;// 高度

        Bundle bundle = getArguments();
        // The default covers a missing or null title, and the empty check below also catches an
        // empty one.
        String title = getArguments().getString("title", getString(R.string.protocol_content));
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.protocol_content);
        }
        titleView.setText(title);

        // A missing URL becomes the empty string and is passed to the load unchanged.
        currentUrl = bundle.getString("url", "");
        // The views bound in onViewCreated are used here, so that step must come first.
        setupWebView(webView, currentUrl, progressView, refreshLayout);
    }

    /**
     * OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        // Clicks with any other id are ignored.
        switch (v.getId()) {
        case R.id.create_protocol_ok:
            getDialog().dismiss();
            break;
        case R.id.page_refresh_layout:
            // A retry reuses the URL saved in onActivityCreated.
            ProtocolDialog.loadUrlWithNetworkCheck(webView, refreshLayout, currentUrl);
            break;
        }
    }

    /**
     * Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Outside touches do not close the dialog; the OK button or the back key does.
        getDialog().setCanceledOnTouchOutside(false);
        // 加载自定义布局，不再使用默认布局
        View view = inflater.inflate(R.layout.create_protocol_dlg_layout, container, false);
        return view;
    }

    /**
     * Fragment#onViewCreated(View, Bundle)
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.protocol_title_tv);
        webView = (WebView) view.findViewById(R.id.create_protocol_web);
        progressView = (ProgressView) view.findViewById(R.id.protocol_progress_view);
        refreshLayout = view.findViewById(R.id.page_refresh_layout);

        view.findViewById(R.id.create_protocol_ok).setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
    }
}
