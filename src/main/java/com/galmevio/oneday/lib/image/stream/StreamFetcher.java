/*
 * Opens an input stream for an image URI by dispatching on its scheme. Local files are read from
 * disk. Http and https URLs go through a URL connection that carries the configured connect and
 * read timeouts and the app's request headers. Each opened stream is wrapped in a 32 KB buffer and
 * a SizedInputStream given the expected length, which is the file size or the response
 * Content-Length. Unknown schemes and missing files give null rather than an exception, so callers
 * must check the result.
 */
package com.galmevio.oneday.lib.image.stream;

import android.util.Log;

import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.lib.file.SizedInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

/**
 * HttpsUrlConnection获取流的方式
 */
public class StreamFetcher implements StreamSource {
    /**
     * Both timeouts are in milliseconds and are applied to every connection in openConnection.
     */
    protected final int connectTimeout;
    protected final int readTimeout;

    /**
     * 包含两个参数的构造方法
     *
     * @param connectTimeout 连接服务器超时时间
     * @param readTimeout    读取数据超时时间
     */
    public StreamFetcher(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * 没有参数的构造方法
     */
    public StreamFetcher() {
        // The defaults are 5 seconds to connect and 20 seconds to read.
        this.connectTimeout = 5000;
        this.readTimeout = 20000;
    }

    private InputStream openFileStream(String dataSource) throws FileNotFoundException {
        // The file scheme prefix is cropped off to get a plain filesystem path.
        File file = new File(UriScheme.FILE.crop(dataSource));
        if (!file.exists()) {
            Log.i(StreamFetcher.class.getName(), "File has not found.");
            return null;
        } else {
            FileInputStream fileStream = new FileInputStream(file);
            return new SizedInputStream(new BufferedInputStream(fileStream, 32768), (int) file.length());
        }
    }

    private InputStream openStream(String imageUrl, boolean allowSSLLayer) throws IOException, KeyManagementException, NoSuchAlgorithmException {

        HttpURLConnection urlConnection = openConnection(imageUrl, allowSSLLayer);
        InputStream inputStream;

        try {
            // For an HTTP error status getInputStream throws. The error stream is closed and the
            // original exception is rethrown.
            inputStream = urlConnection.getInputStream();
        } catch (IOException e) {
            InputStream errorStream = urlConnection.getErrorStream();
            if (errorStream != null) {
                errorStream.close();
            }
            throw e;
        }

        // getContentLength returns -1 when the server sends no length, and that value is passed on
        // unchanged.
        return new SizedInputStream(new BufferedInputStream(inputStream, 32768), urlConnection.getContentLength());
    }

    private void addRequestHeaders(HttpURLConnection connection) {
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setRequestProperty("App-Version", AppUtils.getAppVersionName(UxinbaoApplication.getAppContext()));
        connection.setRequestProperty("Request-From", "Android");
        // Access-Token is only sent when user info is present.
        UserModel userModel = UserInfoManager.getInstance().getUserInfo();
        if (userModel != null) {
            connection.setRequestProperty("Access-Token", userModel.getAccessToken());
        }
    }

    private HttpURLConnection openHttpConnection(String imageUrl) throws IOException {
        URL url = new URL(imageUrl);
        return (HttpURLConnection) url.openConnection();
    }

    private HttpURLConnection openConnection(String imageUrl, boolean allowSSLLayer)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        HttpURLConnection connection;

        if (allowSSLLayer) {
            connection = this.openHttpsConnection(imageUrl);
        } else {
            connection = this.openHttpConnection(imageUrl);
        }

        // Timeouts and headers must be set before getInputStream opens the connection.
        connection.setConnectTimeout(this.connectTimeout);
        connection.setReadTimeout(this.readTimeout);
        this.addRequestHeaders(connection);
        return connection;
    }

    private HttpsURLConnection openHttpsConnection(String imageUrl) throws IOException, KeyManagementException,
            NoSuchAlgorithmException {
        // 使用系统默认的证书校验和主机名校验
        URL url = new URL(imageUrl);
        // No custom trust manager or hostname verifier is installed, so the platform's default
        // checks apply.
        return (HttpsURLConnection) url.openConnection();
    }

    public InputStream getStream(String imageUri) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        InputStream imageStream;
        // For example, an http URI goes to openStream(uri, false), while an https URI goes to
        // openStream(uri, true).
        switch (UriScheme.ofUri(imageUri)) {
            case FILE:
                imageStream = this.openFileStream(imageUri);
                break;
            case HTTP:
                imageStream = this.openStream(imageUri, false);
                break;
            case HTTPS:
                imageStream = this.openStream(imageUri, true);
                break;
            default:
                // Any other scheme gives a null stream.
                imageStream = null;
                break;
        }
        return imageStream;
    }
}
