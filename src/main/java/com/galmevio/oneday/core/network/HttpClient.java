/*
 * Blocking HTTP helpers built on HttpURLConnection. connection sends a GET or POST with a JSON
 * content type and returns the whole response body as one string. uploadFile writes a
 * multipart/form-data body by hand. Both add the common app headers from setCommonHeaders, and for
 * https URLs they install a TLS socket factory using SystemTrustManager and
 * SystemHostnameVerifier, both of which defer to platform defaults. Failures are logged and
 * returned as null rather than thrown, so callers must treat null as failure, and Android forbids
 * calling these on the main thread.
 */
package com.galmevio.oneday.core.network;

import android.text.TextUtils;

import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.LogUtils;
import com.galmevio.oneday.util.PreferenceStore;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpClient {
    /**
     * One shared trust manager serves all requests, though each call still builds its own
     * SSLContext.
     */
    private static SystemTrustManager trustManager = new SystemTrustManager();

    /**
     * Writes each entry as one part: boundary line, Content-Disposition naming the key, blank
     * line, value, then CRLF. For {"a":1} and boundary B this gives "--B\r\nContent-Disposition:
     * form-data; name=\"a\"\r\n\r\n1\r\n". A null value is appended as "null". The closing
     * boundary is left to uploadFile.
     */
    private static StringBuffer appendFormFields(StringBuffer sbFormBuffer,
                                                 Map<String, Object> fileds, String boundary) {
        Set<Map.Entry<String, Object>> entrySet = fileds.entrySet();

        for (Map.Entry<String, Object> field : entrySet) {
            sbFormBuffer.append("--");
            sbFormBuffer.append(boundary);
            sbFormBuffer.append("\r\n");
            sbFormBuffer.append("Content-Disposition: " + "form-data; name=\"" + field.getKey() + "\"").append("\r\n");
            sbFormBuffer.append("\r\n").append(field.getValue()).append("\r\n");
        }
        return sbFormBuffer;
    }

    /**
     * Fixed headers come first. Html-Version is added only when the stored value is positive, and
     * User-Id only when user info exists. Caller headers are applied last, so a caller entry with
     * the same name replaces any earlier value.
     */
    private static void setCommonHeaders(HttpURLConnection connection, Map<String, String> headers) {
        connection.setRequestProperty("App-Version", AppUtils.getAppVersionName(UxinbaoApplication.getAppContext()));
        connection.setRequestProperty("Request-From", "Android");
        connection.setRequestProperty("App-Id", "YOUR_APP_ID");
        connection.setRequestProperty("App-Version-Code", String.valueOf(AppUtils.getAppVersionCode(UxinbaoApplication.getAppContext())));


        int currentVersion = PreferenceStore.getIntegerExtra2Fixed("html_source_version");
        if (currentVersion > 0)
            connection.setRequestProperty("Html-Version", String.valueOf(currentVersion));

        UserModel userModel = UserInfoManager.getInstance().getUserInfo();

        if (userModel != null)
            connection.setRequestProperty("User-Id", userModel.getUserId());


        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet())
                connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Returns the body with line breaks removed, because readLine drops them and the lines are
     * joined. An empty body gives an empty string. Any exception, including the IOException
     * getInputStream throws for status 400 and above, gives null.
     */
    public static String connection(String requestUrl, String content, String accessToken,
                                    String method, Map<String, String> headers) {
        LogUtils.i("------------------ connection start ----------------------------");
        StringBuffer strResponse = new StringBuffer();
        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection connection = null;
        try {
            // For GET, content is appended raw to the URL with no encoding, so it must already be
            // a query suffix such as "?id=3".
            if ("GET".equalsIgnoreCase(method)
                    && !TextUtils.isEmpty(content))
                requestUrl = requestUrl + content;
            URL url = new URL(requestUrl);
            connection = (HttpURLConnection) url.openConnection();
            // 如果为https请求
            if (requestUrl.contains("https://")) {
                // A new TLS context is created for each request, and the platform certificate
                // store decides trust through SystemTrustManager.
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager},
                        new SecureRandom());
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext
                        .getSocketFactory());
                ((HttpsURLConnection) connection)
                        .setHostnameVerifier(new SystemHostnameVerifier());
            }
            // Set before setCommonHeaders, so a Content-Type in the caller's headers replaces it.
            connection.setRequestProperty("Content-Type", "application/json");

            setCommonHeaders(connection, headers);
            if (!TextUtils.isEmpty(accessToken))
                connection.setRequestProperty("Access-Token", accessToken);
            if ("POST".equalsIgnoreCase(method))
                connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // Connect timeout of 3 seconds. No read timeout is set, so reading the response uses
            // the connection's default.
            connection.setConnectTimeout(3000);
            connection.setRequestMethod(method);
            // This is a process-wide system property, set again on every call, so it applies
            // beyond this connection.
            System.setProperty("jsse.enableSNIExtension", "false");

            // GET connects explicitly. Other methods connect when getOutputStream or
            // getInputStream is first called, and an empty content is simply not written.
            if ("GET".equalsIgnoreCase(method))
                connection.connect();
            else if (!TextUtils.isEmpty(content)) {
                os = connection.getOutputStream();
                os.write(content.getBytes("UTF-8"));
                os.close();
            }

            is = connection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is,
                    "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null)
                strResponse.append(line);
            br.close();
            isr.close();
        } catch (ConnectException connectionException) {
            connectionException.printStackTrace();
            LogUtils.e("HttpConnection -- connectionException has's error");
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("HttpConnection -- Exception has's error");
            return null;
        } finally {
            // Mainly covers failure paths, where the reader loop did not finish and the streams
            // are still open.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null)
                connection.disconnect();
        }
        return strResponse.toString();
    }

    /**
     * get 方法
     */
    public static String doGet(String requestUrl, String content,
                               String accessToken, Map<String, String> headers) {
        // content becomes the URL suffix, not a body.
        return connection(requestUrl, content, accessToken,
                "GET", headers);
    }

    /**
     * Post 方法
     */
    public static String doPost(String url, String content, String accessToken,
                                Map<String, String> headers) {
        // content is sent as the request body only when it is non-empty.
        return connection(url, content, accessToken,
                "POST", headers);
    }

    /**
     * Parts are written in order: form fields, then the file as the part named "file", then the
     * closing boundary. Only status 200 returns the body. Other statuses and the four caught
     * exceptions return null, and any other exception propagates.
     */
    public static String uploadFile(String afileUrl, File file,
                                    Map<String, Object> formFields, String accessToken) {
        // 定义数据分隔线
        String BOUNDARY = UUID.randomUUID().toString();
        try {
            URL url = new URL(afileUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (afileUrl.contains("https://")) {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager},
                        new SecureRandom());
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext
                        .getSocketFactory());
                ((HttpsURLConnection) conn)
                        .setHostnameVerifier(new SystemHostnameVerifier());
            }
            conn.setReadTimeout(100000000); // 读取超时 单位 毫秒
            conn.setConnectTimeout(10000); // 连接时间 单位 毫秒
            conn.setDoInput(true); // 允许输入
            conn.setDoOutput(true); // 允许输出
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;"
                            + "boundary=" + BOUNDARY);
            // Set even when the token is empty, unlike connection, which skips an empty token.
            conn.setRequestProperty("Access-Token", accessToken);

            setCommonHeaders(conn, null);

            OutputStream out = conn.getOutputStream();
            DataOutputStream dos = new DataOutputStream(out);

            StringBuffer sb = new StringBuffer();
            if (formFields != null) {
                sb = appendFormFields(sb, formFields, BOUNDARY);
                // getBytes() with no charset uses the platform default, which is UTF-8 on Android.
                byte[] fieldDatas = sb.toString().getBytes();
                dos.write(fieldDatas);
            }

            if (file != null) {
                StringBuffer sbFormBuffer = new StringBuffer();
                sbFormBuffer.append("--").append(BOUNDARY).append("\r\n");
                sbFormBuffer
                        .append("Content-Disposition: "
                                + "form-data; name=\"file\"; filename=\""
                                + file.getName() + "\"" + "\r\n");
                sbFormBuffer.append("Content-Type: "
                        + "application/octet-stream; charset=utf-8" + "\r\n");
                sbFormBuffer.append("\r\n");

                byte[] datas = sbFormBuffer.toString().getBytes();
                dos.write(datas);

                // 调用read赋值给dos
                InputStream is = new FileInputStream(file);
                try {
                // Copies the file in 1024-byte chunks, then ends the part with CRLF before the
                // closing boundary.
                byte[] fileEncodedData = new byte[1024];
                int len = -1;
                while ((len = is.read(fileEncodedData)) != -1) {
                    dos.write(fileEncodedData, 0, len);
                }
                dos.write("\r\n".getBytes());
                } finally {
                    is.close();
                }
            }

            // The closing delimiter is written even when formFields and file are both null,
            // leaving a body that holds only the terminator.
            byte[] lineEnd = ("--" + BOUNDARY + "--" + "\r\n").getBytes();
            dos.write(lineEnd);
            dos.flush();
            dos.close();

            // Reading the status completes the exchange. Only 200 counts as success, so a 201
            // returns null.
            int responses = conn.getResponseCode();

            LogUtils.d("response code:" + responses);
            if (responses == 200) {
                InputStream is = conn.getInputStream();

                InputStreamReader isr = new InputStreamReader(is,
                        "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                StringBuffer result = new StringBuffer();
                String line;
                while ((line = br.readLine()) != null) {
                    result.append(line);
                }
                br.close();
                isr.close();
                is.close();
                conn.disconnect();
                return result.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }
}
