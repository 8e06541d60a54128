/*
 * Resumes a waiting UploadTask after a token refresh. On success the new token is stored and the
 * upload is sent again; on error the upload listener gets an exception.
 */
package com.galmevio.oneday.core.network.task;

import com.galmevio.oneday.manager.RefreshListener;

public class UploadRefreshListener implements RefreshListener {
    final UploadTask task;

    public UploadRefreshListener(UploadTask uploadTask) {
        this.task = uploadTask;
    }

    @Override
    public void onRefreshError(int status, String message) {
        task.request.getOnUpLoadFileListener()
                .onUpLoadException(status, message);
    }

    @Override
    public void onRefreshSuccess(String token) {
        task.request.setAccessToken(token);
        // Calls upload directly rather than run, so the retry runs on whichever thread delivers
        // the refresh result.
        task.upload();
    }
}
