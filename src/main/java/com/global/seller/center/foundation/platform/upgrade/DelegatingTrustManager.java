/*
 * Wraps the platform's default X509 trust manager, obtained from the default TrustManagerFactory
 * algorithm initialised with the system key store, and forwards server certificate checks to it.
 * If the factory throws or returns no X509TrustManager, delegate stays null, every server check
 * fails with CertificateException, and getAcceptedIssuers returns an empty array.
 */
package com.global.seller.center.foundation.platform.upgrade;

import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class DelegatingTrustManager implements X509TrustManager {

    public X509TrustManager delegate;

    public DelegatingTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            if (trustManagers != null) {
                // When several X509TrustManagers are returned, the last one in the array is kept.
                for (TrustManager trustManager : trustManagers) {
                    if (trustManager instanceof X509TrustManager) {
                        delegate = (X509TrustManager) trustManager;
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void checkClientTrusted(java.security.cert.X509Certificate[] paramArrayOfX509Certificate, String paramString) throws java.security.cert.CertificateException {
    }


    @Override
    public void checkServerTrusted(java.security.cert.X509Certificate[] paramArrayOfX509Certificate, String paramString) throws java.security.cert.CertificateException {
        if (delegate == null) {
            throw new java.security.cert.CertificateException("No X509TrustManager available");
        }
        delegate.checkServerTrusted(paramArrayOfX509Certificate, paramString);
    }

    @Override
    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
        return delegate != null ? delegate.getAcceptedIssuers() : new java.security.cert.X509Certificate[0];
    }

}
