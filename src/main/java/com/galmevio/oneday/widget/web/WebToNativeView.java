/*
 * Loads pages into a BridgeWebView and sends each URL down one of three paths through load. HTTP
 * and asset URLs get the user id appended and are loaded with the request headers from getHeaders.
 * File URLs must pass a version check and then a digest check of the file on disk before they load
 * with the same headers. Any other URL, and any failed check, loads the bundled error page
 * instead.
 */
package com.galmevio.oneday.widget.web;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.core.db.helper.HtmlSourceHelper;
import com.galmevio.oneday.core.db.model.HtmlDigestModel;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.Md5Utils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WebToNativeView extends BridgeWebView {
    public WebToNativeView(Context context) {
        super(context);
    }

    public WebToNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebToNativeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hashes the file with MD5 and then hashes that digest again. The result must equal the digest
     * stored for the URL. A read error, no stored record or a null stored digest all give false.
     */
    private boolean isCacheValid(String sourcePath, String url) {
        boolean isValid = false;
        String digest = null;
        try {
            digest = Md5Utils.md5ForFile(sourcePath);
        } catch (IOException e) {
            return isValid;
        }

        Context context = UxinbaoApplication.getAppContext();
        HtmlSourceHelper htmlSourceHelper = HtmlSourceHelper.getInstance(context);
        HtmlDigestModel digestModel = htmlSourceHelper.query(url);
        if (digestModel != null) {
            String sourceDigest = digestModel.getSourceDigest();
            String tempDigest = Md5Utils.secondaryMd5(digest);
            isValid = tempDigest.equals(sourceDigest);
        }
        return isValid;
    }

    private void loadLocalFile(String url) {
        final boolean[] isVersionMatched = new boolean[1];
        // Only the value 1 counts as a match; -1 sends the page to the error page.
        int versionMatched = isVersionMatched();
        isVersionMatched[0] = versionMatched == 1;
        if (isVersionMatched[0]) {
            loadCachedFile(url);
        } else {
            url = "file:///android_asset/error.html";
            loadErrorPage(url);
        }
    }

    // Returns 1 when the local html source version equals the server's (104 if the server version is unset)
    private int isVersionMatched() {
        int isVersionMatched = -1;

        int version = PreferenceStore.getIntegerExtra2Fixed("html_source_server_version");
        if (version == 0) {
            version = 104;
        }
        int currentVersion = PreferenceStore.getIntegerExtra2Fixed("html_source_version");
        if (version == currentVersion) {
            isVersionMatched = 1;
        }
        return isVersionMatched;
    }

    private void loadErrorPage(String url) {
        super.loadUrl(url);
    }

    private void loadCachedFile(String url) {
        File sourceInfoFile = new File(url.replace("file://", ""));
        if (sourceInfoFile.exists()) {
            String sourcePath = sourceInfoFile.getAbsolutePath();
            // The stored digest is looked up under the URL that cutOutUrl returns, not the raw
            // URL.
            String realUrl = UrlUtils.cutOutUrl(url);
            // The user id is appended only after the check, so it plays no part in the lookup.
            if (isCacheValid(sourcePath, realUrl)) {
                url = UrlUtils.addUserIdToUrl(url);
                super.loadUrl(url, getHeaders());
            } else {
                url = "file:///android_asset/error.html";
                loadErrorPage(url);
            }
        } else {
            url = "file:///android_asset/error.html";
            loadErrorPage(url);
        }
    }

    /**
     * Builds a new map on each call, with version name and code read from the application context.
     */
    private Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("App-Version", AppUtils.getAppVersionName(UxinbaoApplication.getAppContext()));
        headers.put("App-Version-Code", String.valueOf(AppUtils.getAppVersionCode(UxinbaoApplication.getAppContext())));
        headers.put("Request-From", "Android");
        headers.put("App-Id", "YOUR_APP_ID");
        return headers;
    }

    /**
     * The branches are tested in order, so a URL that isHttpUrl accepts never reaches the asset or
     * file checks.
     */
    public void load(String url) {
        if (UrlUtils.isHttpUrl(url)) {
            url = UrlUtils.addUserIdToUrl(url);
            super.loadUrl(url, getHeaders());
        } else if (UrlUtils.isAssets(url)) {
            url = UrlUtils.addUserIdToUrl(url);
            super.loadUrl(url, getHeaders());
        } else if (UrlUtils.isFileUrl(url)) {
            loadLocalFile(url);
        } else {
            url = "file:///android_asset/error.html";
            loadErrorPage(url);
        }
    }



}
