/*
 * Shows the about page in a WebView with JavaScript turned on, under a title bar whose left view
 * goes back. onCreate inflates the layout, then initViews binds the views and listeners, then
 * initWebView sets up the web view and starts loading. When the network can't be used, the code
 * shows a toast and reveals the refresh layout instead of loading. Back presses step through the
 * WebView history before the activity finishes. onResume and onPause pair JPush tracking with
 * registering and unregistering the base class receiver.
 */
package com.galmevio.oneday.ui.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity2;
import com.galmevio.oneday.util.NetworkUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.widget.ProgressView;

@Deprecated
public class AboutDetailActivity extends BaseActivity2 {
	private TextView titleView;
	private WebView webView;

	ProgressView progressView;
	ViewGroup refreshLayout;

	// Lets other classes of this package load the page
	static void access$500(AboutDetailActivity activity, String url) {
		activity.loadAboutPage(url);
	}

	private void loadAboutPage(String url) {
		if (NetworkUtils.networkCanUse(this)) {// 网络连通
			webView.loadUrl("http://page.app.example/uxbapp-alpha/about");
		} else {// 网络不可用
			ToastUtils.showShort(this, getString(R.string.no_net));
			// Showing the refresh layout gives the user a tap target, handled by the
			// RefreshClickListener set in initViews.
			refreshLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.top_center_view);
		titleView.setText(getString(R.string.about));
		findViewById(R.id.top_left_view).setOnClickListener(new BackClickListener(this));

		progressView = (ProgressView) findViewById(R.id.progress_view);
		webView = (WebView) findViewById(R.id.about_webview);

		refreshLayout = (ViewGroup) findViewById(R.id.page_refresh_layout);

		refreshLayout.setOnClickListener(new RefreshClickListener(this));
	}

	/**
	 * Goes back one page while the WebView has history, so the activity finishes only from the
	 * first page it loaded.
	 */
	final void navigateBack() {
		if (webView.canGoBack()) {
			webView.goBack();// 返回前一个页面
		} else {
			finish();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {

		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setJavaScriptEnabled(true);

		webView.canGoBack();

		webView.setWebViewClient(new AboutWebViewClient(this));

		loadAboutPage("http://page.app.example/uxbapp-alpha/about");
	}

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, AboutDetailActivity.class));
	}

	@Override
	public void onBackPressed() {
		navigateBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_detail);
		initViews();
		// Must run after initViews: it reads webView, and through loadAboutPage it reads
		// refreshLayout, which would still be null if the order were swapped.
		initWebView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		unregReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		regReceiver();
	}
}
