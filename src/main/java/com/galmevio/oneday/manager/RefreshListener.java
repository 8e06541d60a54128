/*
 * Receives a refresh outcome: the new access token, or an error code and message.
 */
package com.galmevio.oneday.manager;

public interface RefreshListener {

	/** 刷新成功 */
	void onRefreshSuccess(String newToken);

	/** 刷新失败 */
	void onRefreshError(int resultCode, String message);
}
