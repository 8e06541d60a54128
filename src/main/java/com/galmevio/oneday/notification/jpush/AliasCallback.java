/*
 * Receives the JPush result of setting an alias and records the response code in preferences. On
 * any non-zero code it asks JPush again with the same alias and this same callback. Because of
 * that, retryCount carries across attempts, and at most three retries follow the first request.
 */
package com.galmevio.oneday.notification.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.galmevio.oneday.util.LogUtils;
import com.galmevio.oneday.util.PreferenceStore;

import java.util.Set;

class AliasCallback implements TagAliasCallback {

	private int retryCount;
	public Context context;
	public String alias;

	public AliasCallback(JpushMessageHandler jpushMessageHandler, Context context, String alias) {
		retryCount = 0;
		this.context = context;
		this.alias = alias;
	}

	@Override
	public void gotResult(int responseCode, String alias, Set<String> extra) {
		PreferenceStore.setIntegerExtra("jpush_alias_callback_status", responseCode);
		switch (responseCode) {
		case 0:
			LogUtils.i("别名设置成功->" + alias);
			return;
		default:
			if (retryCount < 3) {
				retryCount++;
				JPushInterface.setAlias(context, this.alias, this);
			}
			
			return;
		}
	}

}
