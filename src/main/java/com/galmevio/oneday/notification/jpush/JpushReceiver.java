/*
 * Entry point for JPush broadcasts. It picks a handler by the intent action and forwards the
 * context and extras to the JpushMessageHandler singleton. For message and notification events it
 * also passes the action on, so the router can react differently to arrival and opening. Unknown
 * actions are only logged.
 */
package com.galmevio.oneday.notification.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush推送监听类
 * 
 */

public class JpushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String action = intent.getAction();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
			JpushMessageHandler.getInstance().handleRegistrationAction(context, bundle);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			JpushMessageHandler.getInstance().handleCustomMessage(context, bundle, action);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			JpushMessageHandler.getInstance().receivingNotification(context, bundle, action);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			JpushMessageHandler.getInstance().openNotification(context, bundle, action);
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
			JpushMessageHandler.getInstance().handleConnectionAction(context, bundle);
		} else {
			Log.d("JpushReceiver", "Unhandled intent - " + action);
		}
	}
}
