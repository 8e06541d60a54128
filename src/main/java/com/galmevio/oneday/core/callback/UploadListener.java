/*
 * Receives upload outcomes: success with the URL and parsed result, failure, or an exception with
 * a status code.
 */
package com.galmevio.oneday.core.callback;

public interface UploadListener {
	void onUpLoadSuccess(String path, Object result);
	void onUpLoadFailure();
	void onUpLoadException(int code, String message);
}
