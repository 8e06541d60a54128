/*
 * Callback for a download's start, a progress value given as a double, and an integer completion
 * code.
 */
package com.galmevio.oneday.core.callback2;

//开始、进度、完成回调
public interface DownloadListener {
    void onStart();
    void onProgress(double progress);
    void onComplete(int code);
}
