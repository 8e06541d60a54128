/*
 * Downloads one URL with a GET request into a local file, copying 1 KB at a time and reporting
 * progress and failure through the request's DownloadListener. The success flag is set only after
 * a 200 reply has been fully copied. Failure is reported at most once per run, and only while
 * success is still false: either right after a non-200 reply or after an exception.
 */
package com.galmevio.oneday.core.network.task;

import android.text.TextUtils;

import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.core.network.request.DownloadRequest;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.FileUtils;
import com.galmevio.oneday.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {
	private DownloadRequest request;
	/**
	 * Set only after a 200 body has been copied; notifyFailure checks it, so an error while
	 * closing after that reports no failure.
	 */
	private boolean success;

	public DownloadTask(DownloadRequest request){
		this.request = request;
	}

	/**
	 * Reports failure only while no complete 200 download has been seen.
	 */
	private void notifyFailure(){
		if (!success && (null != request.getOnUpdateListener())) {
			request.getOnUpdateListener().onUpdateFailure();
		}
	}

	private void fetchFile(String url, String accessToken, String filePath) {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL path = new URL(url);
			//https连接使用系统默认的证书和主机名校验
			conn = (HttpURLConnection)path.openConnection();
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("App-Version", AppUtils.getAppVersionName(UxinbaoApplication
					.getAppContext()));
			if (!TextUtils.isEmpty(accessToken)) {
				conn.setRequestProperty("Access-Token", accessToken);
			}
			conn.setDoInput(true);//允许输入流，即允许下载
			conn.setUseCaches(false);//不使用缓冲
			conn.setRequestMethod("GET");//使用get请求
			conn.connect();
			is = conn.getInputStream();
			File file = FileUtils.getInstance().createFile(filePath);
			fos = new FileOutputStream(file);
			if(200 == conn.getResponseCode()){
				// getContentLength returns -1 when the length is unknown; the loop still copies
				// the body but then reports no progress.
				int fileSize = conn.getContentLength();
				int currentSize = 0;
				// A reply with a zero Content-Length writes nothing to the file but still
				// counts as success. Progress is reported only when the length is known.
				if(fileSize!=0){
					byte[] b = new byte[1024];
					int count = 0;
					while((count = is.read(b))!=-1){
						fos.write(b, 0, count);
						currentSize += count;
						if(fileSize > 0 && request.getOnUpdateListener() != null){
							// For a 4096-byte body where each read fills the buffer, the listener
							// sees 1024, 2048, 3072 and then 4096, each out of 4096.
							request.getOnUpdateListener().onUpdateProgress(currentSize, fileSize);
						}
					}
				}
				success = true;
			}
			// The streams are also closed on this path; the finally block then closes them again
			// quietly and disconnects.
			fos.close();
			is.close();
			conn.disconnect();
			if (!success) {
				notifyFailure();
			}
			// Returning skips the trailing notifyFailure, because a non-200 reply has already been
			// reported just above.
			return;
		} catch (ConnectException ex) {
			ex.printStackTrace();
			LogUtils.e(
					"HttpDownloadFileRunnable -- connectionException has's error");
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtils
					.e("HttpDownloadFileRunnable -- Exception has's error");
		} finally {
			FileUtils.closeQuietly(fos);
			FileUtils.closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Reached only after one of the exceptions above; it reports failure unless success was
		// already set.
		notifyFailure();
	}

	@Override
	public void run() {
		fetchFile(request.getUrl(), request.getAccessToken(), request.getFilePath());
	}
}
