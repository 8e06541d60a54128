/*
 * Shows a web page in a WebView and hands images picked from the gallery or taken with the camera
 * back to the page's file inputs. onAttach reads the url and title from the host's intent.
 * onViewCreated then binds the views, sets the back and refresh listeners and configures the
 * WebView, which comes last because it loads the stored url. Loading appends an encrypted user id
 * for a logged-in user, or shows the refresh layout when offline. Picker results arrive in
 * onActivityResult, camera thumbnails are written to a JPEG file, and the uri goes to whichever
 * chooser callback is pending.
 */
package com.galmevio.oneday.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.web.bridge.JsBridge;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.NetworkUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.ProgressView;
import com.galmevio.oneday.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WebPageFragment extends Fragment {
	Activity activity;
	TextView topCenterView;
	private View topLeftView;
	WebView webView;
	ProgressView progressView;
	ViewGroup refreshLayout;
	/**
	 * Pending chooser callbacks: the single-uri form is used below API 21 and the array form from
	 * 21 on. Each is cleared once answered.
	 */
	ValueCallback<Uri> filePathCallback;
	ValueCallback<Uri[]> filePathCallbacks;
	String url;
	private String title;
	boolean pendingLoad;

	private void showProgressView(int position, String url, String title) {
		ViewUtils.viewVisible(progressView, View.VISIBLE);
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 and then recycles it, so the bitmap cannot be
	 * drawn afterwards. The stream is closed in finally whenever it was opened.
	 */
	private void saveBitmap(Bitmap bitmap, String path) {
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			if (bitmap != null) {
				bitmap.recycle();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Hands the chosen file back to the WebView's file chooser callback (null when none was chosen)
	private void deliverFileResult(Uri uri) {
		if (Build.VERSION.SDK_INT >= 21) {
			if (filePathCallbacks != null) {
				Uri[] results = uri != null ? new Uri[] { uri } : null;
				filePathCallbacks.onReceiveValue(results);
				// Cleared so that a later result cannot answer a chooser that already got its
				// value.
				filePathCallbacks = null;
			}
		} else {
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(uri);
				filePathCallback = null;
			}
		}
	}

	private void initViews(View view) {
		disableSwipeBack();
		topCenterView = (TextView) view.findViewById(R.id.top_center_view);
		// The title comes from readIntentExtras in onAttach, which runs before this. An empty
		// title leaves the layout's own text.
		if (!TextUtils.isEmpty(title)) {
			topCenterView.setText(title);
		}
		topLeftView = view.findViewById(R.id.top_left_view);
		progressView = (ProgressView) view.findViewById(R.id.progress_view);
		webView = (WebView) view.findViewById(R.id.web_container);
		refreshLayout = (ViewGroup) view.findViewById(R.id.page_refresh_layout);
	}

	// Appends the encrypted user id to the url when a user is logged in
	private void loadUrl(String url) {
		if (NetworkUtils.networkCanUse(getActivity())) {
			UserModel userModel = UserInfoManager.getInstance().getUserInfo();
			if(userModel != null){
				try {
					// For example, /page becomes /page?u=<encrypted id> and /page?a=1 becomes
					// /page?a=1&u=<encrypted id>. If encryption throws, the url loads without the
					// parameter.
					if(url.contains("?")){
						url = StringUtils.concat(url,"&u=", AppUtils.encryptAndEncode(userModel.getUserId(), "ENCRYPT_KEY_PLACEHOLDER"));
					}else{
						url = StringUtils.concat(url, "?u=", AppUtils.encryptAndEncode(userModel.getUserId(), "ENCRYPT_KEY_PLACEHOLDER"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			webView.loadUrl(url);
		} else {
			ToastUtils.showShort(getActivity(), getString(R.string.no_net));
			ViewUtils.viewVisible(refreshLayout, View.VISIBLE);
		}
		// Stored even when offline; in that case it is the url as passed in, without the user
		// parameter.
		this.url = url;
	}

	private void readIntentExtras() {
		try {
			url = activity.getIntent().getStringExtra("url");
			title = activity.getIntent().getStringExtra("title");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void disableSwipeBack(){
		// Turns off the swipe-back gesture for either known host type; any other host is left as
		// it is.
		if(activity instanceof WXEntryActivity){
			WXEntryActivity wxAct = (WXEntryActivity) activity;
			wxAct.getSwipeBackLayout().setSwipe(false);
		}else if(activity instanceof WebPageActivity){
			WebPageActivity webAct = (WebPageActivity) activity;
			webAct.getSwipeBackLayout().setSwipe(false);
		}
	}

	private void bindListeners() {
		topLeftView.setOnClickListener(new BackClickListener(this));
		refreshLayout.setOnClickListener(new RefreshClickListener(this));
	}

	private void initWebView(){
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(false);
		// JavaScript must be on for pages to use JsBridge.
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebPageViewClient(this));

		webView.setWebChromeClient(createChromeClient());
		// Runs from onViewCreated after initViews, because it needs webView and refreshLayout set
		// and the url read in onAttach.
		loadUrl(url);
	}

	// Chrome client exposing JsBridge to pages under the "yitian" name
	private WebChromeClient createChromeClient(){
		return new WebPageChromeClient(this, "yitian", JsBridge.class);
	}

	private String createImageFile() {
		long millis = System.currentTimeMillis();
		// Files go into oneday/image on external storage and are named by the current time in
		// milliseconds plus .jpg.
		String imageDirPath = StringUtils.concat(Environment.getExternalStorageDirectory(), "/oneday/image");
		File imageDir = new File(imageDirPath);
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		return StringUtils.concat(imageDirPath, "/", millis, ".jpg");
	}

	// 11111: image picked from gallery, 11112: photo taken with camera
	@Override public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		if (requestCode == 11111) {
			Uri uri = null;
			// A cancelled pick or missing data still delivers null, so the page's chooser is
			// released instead of being left waiting.
			if (resultCode == Activity.RESULT_OK && data != null) {
				uri = data.getData();
			}
			deliverFileResult(uri);
		} else if (requestCode == 11112) {
			Uri uri = null;
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The camera result carries only a thumbnail bitmap in the "data" extra. It is
				// saved to a new file and passed on as a file uri.
				Bitmap photo = (Bitmap) data.getExtras().get("data");
				if (photo != null) {
					String imageFilePath = createImageFile();
					saveBitmap(photo, imageFilePath);
					uri = Uri.fromFile(new File(imageFilePath));
				}
			}
			deliverFileResult(uri);
		}
	}

	@Override public void onAttach(Activity act) {
		super.onAttach(act);
		// The activity is stored before readIntentExtras, which reads its intent.
		activity = act;
		readIntentExtras();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_web_container, container, false);
		return view;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		bindListeners();
		initWebView();
	}
}
