/*
 * Turns JPush broadcast extras into calls on NotificationRouter. The message and notification
 * handlers read title and text from the bundle and parse the EXTRA_EXTRA JSON into an ExtrasModel.
 * When parsing yields an object, they pass it on with the broadcast action, which the router uses
 * to tell an arriving push from an opened one. Alias setting hands off to AliasCallback for
 * retries, while registration and connection events are only logged.
 */
package com.galmevio.oneday.notification.jpush;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.bean.ExtrasModel;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.LogUtils;

/**
 * Jpush消息处理类 
 */

public class JpushMessageHandler {

	public static final String TAG = JpushMessageHandler.class.getName();

	private static JpushMessageHandler instance = null;

	public static JpushMessageHandler getInstance() {

		if (instance == null) {
			instance = new JpushMessageHandler();
		}

		return instance;
	}

	/**
	 * 设置别名
	 * 
	 * @param context
	 * @param alias
	 */
	public void setAlisa(Context context, String alias) {
		// A new callback per call, so each alias request starts its own retry count at zero.
		JPushInterface.setAlias(context, alias, new AliasCallback(this, context, alias));
	}

	public void handleConnectionAction(Context context, Bundle bundle) {
		boolean connected = bundle.getBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		Log.e(TAG, "[JpushReceiver] - connected:" + connected);
	}

	public void handleCustomMessage(Context context, Bundle bundle, String action) {
		// getExtras yields null when the intent has no extras; custom messages without them are
		// dropped here.
		if (bundle == null) {
			return;
		} else {
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			// Custom messages carry their text in EXTRA_MESSAGE, while notifications use
			// EXTRA_ALERT.
			String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			ExtrasModel extras = JsonUtils.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA), ExtrasModel.class);
			if (extras != null) {
				NotificationRouter.getInstance().switchTask(context, title, content, extras, action);
			}
		}
	}

	public void handleRegistrationAction(Context context, Bundle bundle) {
		String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		LogUtils.d(TAG, "----" + " 用户 " + regId + " 注册成功" + " ----");
	}

	public void openNotification(Context context, Bundle bundle, String action) {
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		String msg = bundle.getString(JPushInterface.EXTRA_ALERT);
		ExtrasModel extras = JsonUtils.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA), ExtrasModel.class);
		if (extras != null) {
			NotificationRouter.getInstance().switchTask(context, title, msg, extras, action);
		}
	}

	public void receivingNotification(Context context, Bundle bundle, String action) {
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		String msg = bundle.getString(JPushInterface.EXTRA_ALERT);
		ExtrasModel extras = JsonUtils.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA), ExtrasModel.class);
		if (extras != null) {
			/**
			 * 车辆更新在当前页面显示
			 */
			if (201 == extras.getType()) {
				NotificationRouter.getInstance().showCurrentPage(context, title, msg, extras);
			} else {
				NotificationRouter.getInstance().switchTask(context, title, msg, extras, action);
			}
		}
	}

}
