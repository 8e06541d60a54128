/*
 * Full-width dialog aligned to the top, showing a web page at 70% of screen height with no title.
 * newInstance stores only the URL. onViewCreated binds the WebView, progress view and refresh
 * layout and wires the close button and the refresh layout. onActivityCreated then positions and
 * sizes the window, and configures and loads the page. When the network is unavailable, a warning
 * toast appears and the refresh layout is shown; tapping it retries the same URL, and the close
 * button dismisses.
 */
package com.galmevio.oneday.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.NetworkUtils;
import com.galmevio.oneday.util.ScreenUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.ProgressView;

public class ProtocolLogicDialog extends DialogFragment implements View.OnClickListener {

    /**
     * 请求地址
     */
    private String currentUrl;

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
        // With the network available, the refresh layout is left as it is;
        // ProtocolLogicWebViewClient hides it once a page finishes without error.
        if (NetworkUtils.networkCanUse(context)) {
            webView.loadUrl(url);
        } else {
            ToastUtils.showWarnShort(context, context.getString(R.string.no_net));
            // Offline, no load is attempted, so the layout stays visible until a retry succeeds.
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
        // The client shows the refresh layout on an error and hides it after a page finishes without error.
        webView.setWebViewClient(new ProtocolLogicWebViewClient(url, progressView, layout));
        // The client is set before loading so that its callbacks also cover this first load.
        ProtocolLogicDialog.loadUrlWithNetworkCheck(webView, layout, url);
    }

    public static ProtocolLogicDialog newInstance(String url) {
        ProtocolLogicDialog dialog = new ProtocolLogicDialog();
        Bundle bundle = new Bundle();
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
        Window dialogWindow = getDialog().getWindow();
        // Pins the window to the top edge of the screen instead of centering it.
        dialogWindow.setGravity(Gravity.TOP);
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.width = ScreenUtils.getScreenWidth(getActivity());// 宽度
        // Integer arithmetic: a 1920 px tall screen gives a window 1344 px high, and the width is
        // the full screen width.
        attributes.height = ScreenUtils.getScreenHeight(getActivity()) * 7 / 10;// 高度

        Bundle bundle = getArguments();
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
            case R.id.close_dialog:
                getDialog().dismiss();
                break;
            case R.id.page_refresh_layout:
                // A retry reuses the URL saved in onActivityCreated.
                ProtocolLogicDialog.loadUrlWithNetworkCheck(webView, refreshLayout, currentUrl);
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
        // Outside touches do not close the dialog; the close button or the back key does.
        getDialog().setCanceledOnTouchOutside(false);
        // 加载自定义布局，不再使用默认布局
        View view = inflater.inflate(R.layout.create_protocol_logic_dialog, container, false);
        return view;
    }

    /**
     * Fragment#onViewCreated(View, Bundle)
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (WebView) view.findViewById(R.id.create_protocol_webview);
        progressView = (ProgressView) view.findViewById(R.id.protocol_progress_view);
        refreshLayout = view.findViewById(R.id.page_refresh_layout);

        view.findViewById(R.id.close_dialog).setOnClickListener(this);

        refreshLayout.setOnClickListener(this);
    }

}
