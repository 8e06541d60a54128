/*
 * Links a token refresh back to a waiting RequestTask. A refresh error goes through the task's
 * exception path; a new token is stored on the request and the call is sent again.
 */
package com.galmevio.oneday.core.network.task;

import com.galmevio.oneday.manager.RefreshListener;

public class RequestRefreshListener implements RefreshListener {
    final RequestTask task;

    public RequestRefreshListener(RequestTask requestTask) {
        this.task = requestTask;
    }

    @Override
    public void onRefreshError(int status, String message) {
        task.notifyException(status, message);
    }

    @Override
    public void onRefreshSuccess(String token) {
        task.request.setAccessToken(token);
        // Calls sendRequest directly, so the retry skips the network check in run.
        task.sendRequest();
    }
}
