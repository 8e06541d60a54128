/*
 * Starts file downloads that all report to the listener given to the constructor. Each call builds
 * a DownloadRequest without an access token and hands a DownloadTask to ThreadPoolManager.
 */
package com.galmevio.oneday.core.upload;

import com.galmevio.oneday.core.callback.DownloadListener;
import com.galmevio.oneday.core.network.ThreadPoolManager;
import com.galmevio.oneday.core.network.request.DownloadRequest;
import com.galmevio.oneday.core.network.task.DownloadTask;

public class DownloadApi {
    private DownloadListener listener;

    public DownloadApi(DownloadListener listener){
        this.listener = listener;
    }

    /**
     * Each call creates its own request and task, so several downloads can share one listener.
     */
    public void download(String url, String filePath){
        DownloadRequest request = new DownloadRequest();
        request.setUrl(url);
        request.setFilePath(filePath);
        request.setOnUpdateListener(listener);
        DownloadTask task = new DownloadTask(request);
        ThreadPoolManager.getInstance().startHttpRequest(task);
    }
}
