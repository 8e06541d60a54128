/*
 * Downloads one URL to a target file and reports the outcome through a BooleanCallback. It reports
 * true once the whole body is copied under HTTP 200, and false for any other status or any
 * exception. The callback runs on the thread executing this task.
 */
package com.galmevio.oneday.core.dispatch;

import com.galmevio.oneday.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ZipDownloader implements Runnable {

    final HtmlSourceManager manager;
    final String url;
    final File target;
    final BooleanCallback callback;

    ZipDownloader(HtmlSourceManager manager, String url, File target, BooleanCallback callback) {
        this.manager = manager;
        this.url = url;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogUtils.i("download zip -> start, url: " + url);
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.connect();
            // HttpURLConnection.getInputStream throws for error statuses of 400 and above. Those
            // responses therefore reach the catch block instead of the non-200 branch.
            inputStream = connection.getInputStream();
            int responseCode = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
                outputStream = new FileOutputStream(target);
                int byteCount;
                // The body is copied in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                while ((byteCount = inputStream.read(buffer)) != -1) {
                    // Only byteCount bytes are written, so the final partial chunk adds no stale
                    // buffer bytes. A 2500-byte body is written as 1024, 1024 and 452.
                    outputStream.write(buffer, 0, byteCount);
                }
                callback.callback(true);
            } else {
                callback.callback(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.callback(false);
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils.i("download zip -> end, url: " + url);
    }

}
