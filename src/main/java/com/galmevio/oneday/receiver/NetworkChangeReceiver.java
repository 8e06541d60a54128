/*
 * On each broadcast it checks NetworkUtils.networkCanUse and reports the result to the single
 * listener set via setOnNetWorkChangeListener. It passes 1 when the network is usable and -1
 * otherwise. Without a listener it only logs.
 */
package com.galmevio.oneday.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmevio.oneday.util.LogUtils;
import com.galmevio.oneday.util.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

	private NetworkChangeListener listener;

	@Override
	public void onReceive(Context context, Intent intent) {

		LogUtils.d("NetworkReceiver : action = " + intent.getAction());

		if (NetworkUtils.networkCanUse(context)) {
			if (listener != null) {
				listener.onNetWorkChange(1);
			}
		} else {
			if (listener != null) {
				listener.onNetWorkChange(-1);
			}
		}
	}

	public void setOnNetWorkChangeListener(NetworkChangeListener networkChangeListener) {
		// Replaces any earlier listener; passing null stops reporting.
		this.listener = networkChangeListener;
	}
}
