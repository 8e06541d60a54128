/*
 * Reacts to package broadcasts. On replace it cancels notification 100, the download-progress
 * notification posted by NotificationHelper. When this same package is removed, it stops JPush and
 * clears the app folder. Package adds are only logged.
 */
package com.galmevio.oneday.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.notification.builder.NotificationHelper;
import com.galmevio.oneday.util.FileUtils;
import com.galmevio.oneday.util.LogUtils;

/**
 * 包安装,删除,替换监听类
 */

public class AppInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			LogUtils.e("新版本替换");
			/**
			 * 删除升级提示通知
			 */
			NotificationHelper.getInstance(context).deleteNotification(context, 100);

		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			LogUtils.e("新版本添加");
			
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
				&& context.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
			JPushInterface.stopPush(context);
			LogUtils.e("应用删除");
			/**
			 * 清空应用文件夹
			 */
			FileUtils.getInstance().clearFolder("/oneday");
		}

	}

}
