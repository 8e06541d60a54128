/*
 * Callback for network changes; NetworkChangeReceiver passes 1 when usable and -1 when not.
 */
package com.galmevio.oneday.receiver;

public interface NetworkChangeListener {

	public void onNetWorkChange(int status);
}
