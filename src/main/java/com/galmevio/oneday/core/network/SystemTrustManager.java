/*
 * X509TrustManager that looks up the platform's default trust manager once, when it is built, and
 * forwards every certificate check to it. If none is found, or the factory throws, delegate stays
 * null. In that case every client and server check throws CertificateException and no issuers are
 * reported, so handshakes that use it are refused rather than allowed.
 */
package com.galmevio.oneday.core.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认证书库校验Https证书的类
 */
public class SystemTrustManager implements X509TrustManager {
    private final X509TrustManager delegate;

    public SystemTrustManager() {
        X509TrustManager found = null;
        try {
            // A null KeyStore makes the factory load the system default certificate store. The
            // first X509TrustManager in the result is kept.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        delegate = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (delegate == null) {
            throw new CertificateException("No system trust manager available");
        }
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (delegate == null) {
            throw new CertificateException("No system trust manager available");
        }
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array rather than null when there is no delegate.
        return delegate != null ? delegate.getAcceptedIssuers() : new X509Certificate[0];
    }
}
