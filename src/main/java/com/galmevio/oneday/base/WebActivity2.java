/*
 * Abstract web screen; subclasses supply the start address through initUrl. onCreate sets the
 * layout and wires the header, error area and WebToNativeView with a chrome client and a JsBridge
 * web client. It applies a default back/close header, then builds and initialises the JsBridge and
 * loads the URL. File-chooser callbacks in fileCallbackLollipop or fileCallback are completed from
 * onActivityResult. Request 11111 returns a picked Uri; request 11112 saves the camera bitmap to a
 * file first. Back presses go back in the web history and trim urlHistory before the screen
 * finishes. The broadcast receiver is registered only while the screen is resumed.
 */
package com.galmevio.oneday.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.galmevio.oneday.R;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.BitmapUtils;
import com.galmevio.oneday.util.FileUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.widget.ProgressView;
import com.galmevio.oneday.widget.web.WebHeaderView;
import com.galmevio.oneday.widget.web.WebToNativeView;
import com.galmevio.oneday.widget.web.model.ActionBarModel;
import com.galmevio.oneday.widget.web.bridge.JsBridge;

import java.io.File;
import java.util.ArrayList;

/**
 * 类描述:webview基础封装类 <br>
 */
public abstract class WebActivity2 extends DestroyTrackingActivity
        implements View.OnClickListener {
    /** 网页加载布局 */
    ViewGroup pageRefreshLayout;
    /** 标题信息 控件 */
    TextView titleView;
    /** 网页加载失败，刷新区域 */
    ProgressView progressView;

    /** 顶部布局view */
    private WebHeaderView headerView;
    /** 当前访问的网页链接 */
    String currentUrl;

    /** 自定义js交互功能处理类 **/
    JsBridge bridgeHelper;
    /** webView */
    WebToNativeView webView;

    /** 相机等相关图片结果回调 Lollipop版本 */
    ValueCallback<Uri[]> fileCallbackLollipop;
    /** 相机等相关图片结果回调 5.0之前版本 */
    ValueCallback<Uri> fileCallback;

    /** 初始化加载webview网页链接地址 */
    public abstract String initUrl();

    /**
     * Empty constructor; all setup happens in onCreate.
     */
    public WebActivity2() {
    }

    /**
     * 
     * 方法描述：文件处理结果回调
     * 
     * @param resultTemp
     *            结果
     */
    private void handleFileResult(Uri resultTemp) {
        // 选择结果（取消时为null）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the callback for the running API level is used. A cancel (null Uri) is sent as
            // a null array. Each callback is cleared after one delivery, so a later chooser starts
            // fresh and a result is never delivered twice.
            if (fileCallbackLollipop != null) {
                Uri[] results = resultTemp != null ? new Uri[] { resultTemp } : null;
                fileCallbackLollipop.onReceiveValue(results);
                fileCallbackLollipop = null;
            }
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(resultTemp);
            fileCallback = null;
        }
    }

    /** 设置网页标题 */
    void updateTitle(String title) {
        // A null or empty title keeps the text already shown.
        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    /** 初始化控件 */
    private void initViews() {
        headerView = (WebHeaderView) findViewById(R.id.header_view);
        progressView = (ProgressView) findViewById(R.id.progress_view);
        pageRefreshLayout =
                (ViewGroup) findViewById(R.id.page_refresh_layout);
        webView =
                (WebToNativeView) findViewById(R.id.web_view);
        // A tap on the refresh area reloads currentUrl through onClick.
        pageRefreshLayout.setOnClickListener(this);
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.setWebViewClient(new JsBridgeWebClient(this, webView));
        //头部
        initHeader();

    }

    /**
     * 头部
     */
    private void initHeader() {
        // Default header: a back item and a close item with status -1. It is parsed into
        // ActionBarModel and applied through setHeader, which subclasses may override.
        String json =
                "{left: [{type: 'back'},{type: 'close', status: -1}]}";
        ActionBarModel action = JsonUtils.parseObject(json, ActionBarModel.class);
        setHeader(action);
    }

    /** 加载初始化网页链接 */
    private void loadInitialUrl() {
        // initUrl is called once here. The same value is reused by the refresh tap in onClick.
        currentUrl = initUrl();
        bridgeHelper = new JsBridge(this, webView,
                currentUrl);
        // 初始化注册额外的handler接口回调
        bridgeHelper.init();
        webView.load(currentUrl);
    }

    public ArrayList<String> urlHistory =
            new ArrayList<String>();

    /**
     * Keeps at least one entry. For [a, b, c] it drops c and shows b as title text; for [a]
     * nothing is removed and a is shown.
     */
    private void popHistory() {
        if (urlHistory.size() > 1) {
            urlHistory.remove(urlHistory.size() - 1);
        }

        if (urlHistory.size() > 0) {
            // This local shadows the field, so the currentUrl used for reloads is not changed.
            String currentUrl =
                    urlHistory.get(urlHistory.size() - 1);
            updateTitle(currentUrl);
        }
        

    }

    public ViewGroup getPageRefreshView() {
        return pageRefreshLayout;
    }

    public ProgressView getProgressView() {
        return progressView;
    }

    /** 顶部栏中的控件 */
    public View getRightTopView(int resourceID) {
        // headerView is set in initViews, so call this only after onCreate has run.
        return headerView.findViewById(resourceID);
    }

    /** 标题控件 */
    public TextView getTitleView() {
        // Looked up by resource name and cached until setHeader resets it, after the header's
        // children are rebuilt.
        if (titleView==null){
            int idById = AppUtils.getId(this, "web_title_view");
            titleView= (TextView) headerView.findViewById(idById);
        }
        return titleView;
    }

    public BridgeWebView getWebView() {
        return webView;
    }

    /**
     * 
     * 方法描述：处理相册选择或拍照返回的图片结果
     */
    
    @Override
    protected void onActivityResult( int requestCode, int resultCode,
            Intent data ) {
        // Stays null when no data comes back, which the file callback treats as a cancel. Other
        // request codes leave the callbacks untouched.
        Uri resultTemp = null;
        // 相册选择图片
        if (requestCode == 11111) {
            if (data != null) {
                resultTemp = data.getData();
            }
            handleFileResult(resultTemp);
        } else if (requestCode == 11112) {

            if (data != null) {
                // The camera result carries a bitmap under the "data" extra. It is saved as <image
                // dir>/<currentTimeMillis>.jpg and returned as a file Uri.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                String photoPath = null;//项目中图片存储的位置
                if (bitmap != null) {
                    String dirPath = FileUtils.getInstance().createImgFile();
                    photoPath = StringUtils.concat(dirPath, "/", System.currentTimeMillis(), ".jpg");
                    BitmapUtils.saveBitmapForPathFile(bitmap, photoPath);
                    resultTemp = Uri.fromFile(new File(photoPath));//项目中的图片文件
                }
            }
            handleFileResult(resultTemp);
        }
    }

    @Override
    public void onBackPressed() {
        // Going back in the page also drops the last urlHistory entry and shows the close button
        // in the header.
        if (webView.canGoBack()) {
            webView.goBack();
            popHistory();
            headerView.addCloseView();
        } else {
            finish();
        }
    }

    /**
     * 
     * 方法描述：点击事件
     * 
     * @param view
     *            被点击的控件<br>
     */
    
    @Override
    public void onClick( View view ) {

        switch (view.getId()) {
            case R.id.page_refresh_layout: //当前加载失败界面
                webView.load(currentUrl);
                break;
            default:
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initViews needs this layout, and loadInitialUrl needs webView from
        // initViews.
        setContentView(R.layout.activity_base_web);// 页面布局
        // 初始化控件
        initViews(); // 初始化控件

        loadInitialUrl(); //跳转到初始链接地址
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bridgeHelper.clearCache();
        urlHistory.clear();

        // The WebView is detached from its parent and emptied before destroy(). The field is then
        // nulled, so the later null check skips it.
        if (webView != null) {
            ViewGroup parent =
                    (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
       

    }

    /**
     * 子类可继承顶部栏，设置顶部按钮
     * 
     * @param actionBarModel
     *            头部所有控件配置
     */
    public void setHeader(ActionBarModel actionBarModel) {
        // Before initViews, headerView is null and nothing changes. Otherwise titleView is cleared
        // so getTitleView looks it up again in the rebuilt header.
        if (headerView != null) {
            titleView = null;
            headerView.initChildView(actionBarModel);
            titleView = getTitleView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with regReceiver in onResume.
        unregReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        regReceiver();
    }
}
