/*
 * Receives the HTML source download events for MainActivity; start, progress and completion are
 * all accepted and ignored, so nothing on screen reacts to them.
 */
package com.galmevio.oneday.ui;

import com.galmevio.oneday.core.callback2.DownloadListener;

class DownloadCallback implements DownloadListener {

    final MainActivity activity;

    DownloadCallback(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(double totalPercent) {

    }

    @Override
    public void onComplete(int taskId) {
    }
}
