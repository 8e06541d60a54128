/*
 * Static URL helpers for the app's pages: appending the encrypted user id as a u parameter,
 * mapping relative paths to local files under the root directory's source/app_html folder,
 * trimming that prefix back off, and classifying URLs by scheme.
 */
package com.galmevio.oneday.util;

import android.text.TextUtils;

import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.manager.UserInfoManager;

import java.io.File;

public class UrlUtils {
	/**
	 * The url comes back unchanged when no user is logged in, when it already has a u parameter,
	 * or when encryption throws.
	 */
	public static String addUserIdToUrl(String url) {
		UserModel user = UserInfoManager.getInstance().getUserInfo();
		try {
			if (user != null) {
				String userId = AppUtils.encryptAndEncode(user.getUserId(),
						"YOUR_ENCRYPT_KEY");
				if (!url.contains("?u=") && !url.contains("&u=")) {
					// A url that already has a query gets &u=, otherwise ?u= starts the query.
					if (url.contains("?")) {
						url = StringUtils.concat(url, "&u=", userId);
					} else {
						url = StringUtils.concat(url, "?u=", userId);
					}
				}
			}
		} catch (Exception e) {
			LogUtils.e("encrypt exception.");
		}

		return url;
	}

	public static String buildFileUrl(String filePath) {
		File rootDir = FileUtils.getInstance().getRootDir(
				UxinbaoApplication.getAppContext());
		return "file://"
				+ new File(rootDir, StringUtils.concat("source", File.separator, "app_html", filePath))
						.getAbsolutePath();
	}

	public static String cutOutUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		if (!url.contains("app_html")) {
			return url;
		}
		return url.substring(
				url.indexOf("app_html")
						+ "app_html".length(), url.length());
	}

	public static boolean isAssets(String url) {
		return url.startsWith("file:///android_asset/") || url.startsWith("file:///android_res/");
	}

	public static boolean isFileUrl(String url) {
		return url.startsWith("file://");
	}

	public static boolean isHttpUrl(String url) {
		return url.startsWith("http://")
				|| url.startsWith("https://");
	}
}
