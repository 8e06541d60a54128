/*
 * Runnable that loads one image request and reports the result in two ways. Listener callbacks go
 * through a main-looper Handler as message 1 (success), 3 (error) and 2 (complete). The image
 * itself is shown by posting a DisplayTask to the request's own handler. On API 23 and above
 * without storage write permission, the image is decoded straight from the stream. Otherwise the
 * on-disk cache is tried first, and failing that, the image is downloaded into the cache and read
 * back.
 */
package com.galmevio.oneday.lib.image.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmevio.oneday.util.FileUtils;
import com.galmevio.oneday.util.PermissionUtils;
import com.galmevio.oneday.lib.image.ImageRequest;
import com.galmevio.oneday.lib.image.display.SimpleImageDisplayer;
import com.galmevio.oneday.lib.image.stream.StreamFetcher;
import com.galmevio.oneday.lib.image.stream.UriScheme;
import com.galmevio.oneday.lib.file.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

/**
 * 图片加载任务
 */
public class LoadTask implements Runnable {
    /**
     * Set before the DisplayTask is built: 1 for success, 3 for failure.
     */
    private int resultCode;
    ImageRequest request;
    /**
     * Listener messages are delivered on the main thread, whichever thread runs this task.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new ResultHandlerCallback(this));

    public LoadTask(ImageRequest request) {
        this.request = request;
    }

    private Bitmap downloadToCache(StreamFetcher fetcher, String url)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        Bitmap bitmap = null;
        // Only http(s) URLs are downloaded, since any "https" URL also starts with "http".
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return null;
        } else {
            InputStream is = fetcher.getStream(url);
            if (is != null) {
                // The bitmap is written to this URL's cache path and then read back from there, so
                // a later load can find it through readLocalFile.
                String cachePath = BitmapUtils.readPathForUrl(url);
                BitmapUtils.saveFile(is, cachePath);
                bitmap = BitmapUtils.readFile(request.context, cachePath);
            }
            return bitmap;
        }
    }

    /**
     * 联网请求图片
     */
    private void loadStreamOnly() {
        Bitmap bitmap = null;
        try {
            StreamFetcher fetcher = new StreamFetcher();
            String url = request.getParam().url;
            InputStream is = fetcher.getStream(url);
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                FileUtils.closeQuietly(is);
            }
            if (bitmap != null) {
                resultCode = 1;
                sendSuccess(bitmap);
            } else {
                resultCode = 3;
                sendError("unable to read to the bitmap from InputStream");
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = 3;
            sendError("happen exception");
        } finally {
            // This runs on both the success and the failure path. Complete therefore follows
            // success or error, and a target view gets either the bitmap or a placeholder.
            sendComplete();
            if (request.target != null) {
                // 失败时也要显示占位图，所以默认显示器在投递前设置
                if (request.displayer == null)
                    request.display(new SimpleImageDisplayer());
                post(new DisplayTask(request.context, bitmap, request.displayer,
                        request.target, request.getParam(), resultCode), request.handler);
            }
        }
    }

    private void sendSuccess(Bitmap bitmap) {
        // No message is sent without a listener, because ResultHandlerCallback calls the listener
        // without a null check.
        if (request.getParam().listener != null)
            handler.sendMessage(Message.obtain(handler, 1, bitmap));
    }

    private void post(Runnable runnable, Handler handler) {
        // Without a request handler, the display step is skipped.
        if (handler != null) {
            handler.post(runnable);
        }
    }

    private void sendError(String msg) {
        if (request.getParam().listener != null)
            handler.sendMessage(Message.obtain(handler, 3, msg));
    }

    private Bitmap readLocalFile(StreamFetcher fetcher, String url)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        Bitmap bitmap = null;
        // A non-file URL is mapped to its cache path, so this reads the cached copy of a network
        // image.
        if (!url.startsWith("file://")) {
            url = UriScheme.FILE.wrap(BitmapUtils.readPathForUrl(url));
        }
        InputStream stream = fetcher.getStream(url);
        if (stream != null) {
            try {
                // resetOptions reads from the stream to work out decode options, so the stream
                // must be rewound before the real decode.
                BitmapFactory.Options options = BitmapUtils.resetOptions(request.context, stream);
                try {
                    stream.reset();// 重置流的索引位置
                } catch (IOException e) {
                    // 没有缓存数据，无法指定index，直接返回流
                    FileUtils.closeQuietly(stream);
                    // When the stream cannot be reset, it is reopened from the start instead.
                    stream = fetcher.getStream(url);
                }
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            } finally {
                FileUtils.closeQuietly(stream);
            }
        }
        return bitmap;
    }

    /**
     * 加载文件或网络图片
     */
    private void loadFileOrNetwork() {
        Bitmap bitmap = null;
        try {
            StreamFetcher fetcher = new StreamFetcher();
            // 先从本地取图片
            bitmap = readLocalFile(fetcher, request.getParam().url);
            // A recycled bitmap is treated the same as a cache miss.
            if (bitmap == null || bitmap.isRecycled()) {
                // 再网上取图片
                bitmap = downloadToCache(fetcher, request.getParam().url);
            }
            if (bitmap != null) {
                resultCode = 1;
                sendSuccess(bitmap);
            } else {
                resultCode = 3;
                sendError("unable to read to the bitmap from File and NetWork");
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = 3;
            sendError("happen exception");
        } finally {
            sendComplete();
            if (request.target != null) {
                // 失败时也要显示占位图，所以默认显示器在投递前设置
                if (request.displayer == null)
                    request.display(new SimpleImageDisplayer());
                post(new DisplayTask(request.context, bitmap, request.displayer,
                        request.target, request.getParam(), resultCode), request.handler);
            }
        }
    }

    private void sendComplete() {
        if (request.getParam().listener != null)
            handler.sendMessage(Message.obtain(handler, 2));
    }

    @Override
    public void run() {
        // An invalid request only notifies the listener, and no DisplayTask is posted for it.
        if (request == null || request.getParam() == null || request.getParam().url == null) {
            sendError("param has null");
            sendComplete();
            return;
        }

        // 需要读写sd卡权限，没有，只联网读取资源
        if (PermissionUtils.isAbove23() &&
                !PermissionUtils.checkPermission(request.context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            loadStreamOnly();
        } else {
            loadFileOrNetwork();
        }
    }
}
