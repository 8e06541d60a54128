package com.galmevio.oneday.core.callback;

/**
 * Receives download progress as bytes so far against the total size, or a failure notice.
 */
public interface DownloadListener {
	void onUpdateProgress(int curSize, int maxSize);
	void onUpdateFailure();
}
