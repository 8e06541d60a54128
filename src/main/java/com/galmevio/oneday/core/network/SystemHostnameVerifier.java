/*
 * Hostname check that defers entirely to HttpsURLConnection's default verifier; HttpClient
 * installs it on each https connection.
 */
package com.galmevio.oneday.core.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 使用系统默认规则校验主机名
 */
public class SystemHostnameVerifier implements HostnameVerifier {
	@Override
	public boolean verify(String hostname, SSLSession arg1) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, arg1);
	}
}
