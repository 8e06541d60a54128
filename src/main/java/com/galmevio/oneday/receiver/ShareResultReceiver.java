/*
 * One-shot receiver for a share result. Unless the intent is flagged cancel, it forwards status
 * and shareWay to the callback. Either way it then unregisters itself, so only the first broadcast
 * is handled.
 */
package com.galmevio.oneday.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * 分享结果广播监听类
 * 
 */

public class ShareResultReceiver extends BroadcastReceiver {

	/**
	 * A weak reference, so the registered receiver does not keep the context alive; if the context
	 * has been collected, unregistering is skipped.
	 */
	private WeakReference<Context> contextRef;
	private ShareCallback callback;

	public ShareResultReceiver(Context context, ShareCallback callback) {
		this.callback = callback;
		this.contextRef = new WeakReference<Context>(context);
	}

	private void unregisterSelf() {
		Context context = contextRef.get();
		if (context != null) {
			context.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		boolean cancel = intent.getBooleanExtra("cancel", false);

		if (!cancel) {
			// The defaults, -1 for status and 0 for shareWay, apply when those extras are absent.
			int status = intent.getIntExtra("status", -1);
			int shareWay = intent.getIntExtra("shareWay", 0);

			if (callback != null) {
				callback.callBack(status, shareWay);
			}
		}

		unregisterSelf();

	}

}
