/*
 * Mutable holder for one download's URL, access token, target file path and progress listener.
 * DownloadApi fills it, and DownloadTask reads it when it runs.
 */
package com.galmevio.oneday.core.network.request;

import com.galmevio.oneday.core.callback.DownloadListener;

public class DownloadRequest {
    private String url;
    /**
     * DownloadApi never sets this, so those downloads send no Access-Token header.
     */
    private String accessToken;
    private String filePath;
    /**
     * May be null; DownloadTask checks it before each callback.
     */
    private DownloadListener listener;

    public String getAccessToken() {
        return accessToken;
    }

    public String getFilePath() {
        return filePath;
    }

    public DownloadListener getOnUpdateListener() {
        return listener;
    }

    public String getUrl() {
        return url;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setOnUpdateListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
