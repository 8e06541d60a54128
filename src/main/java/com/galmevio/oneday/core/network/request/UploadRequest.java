/*
 * Mutable bundle for one multipart upload: target URL, file, extra form parameters, access token
 * and outcome listener. VehicleApi fills it and UploadTask reads it. After a token refresh,
 * UploadRefreshListener replaces the token in place, so the retried upload uses the new one.
 */
package com.galmevio.oneday.core.network.request;

import com.galmevio.oneday.core.callback.UploadListener;

import java.io.File;
import java.util.Map;

public class UploadRequest {
    private String url;
    private String userId;
    /**
     * Stays null when VehicleApi finds no existing file; UploadTask passes it to
     * HttpClient.uploadFile unchanged.
     */
    private File file;
    private String accessToken;
    private UploadListener listener;
    private Map<String, Object> params;

    public String getAccessToken() {
        return accessToken;
    }

    public File getFile() {
        return file;
    }

    public UploadListener getOnUpLoadFileListener() {
        return listener;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setOnUpLoadFileListener(UploadListener listener) {
        this.listener = listener;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
