package com.taobao.qianniu.qap.container.h5;

import android.net.http.SslCertificate;

/**
 * An SSL error a web view met: its primary error code, the page URL and the server's certificate.
 */
public class SSLError {
    private final int primaryError;
    private final String url;
    private final SslCertificate certificate;

    public SSLError(int primaryError, String url, SslCertificate certificate) {
        this.primaryError = primaryError;
        this.url = url;
        this.certificate = certificate;
    }

    public int getPrimaryError() {
        return primaryError;
    }

    public String getUrl() {
        return url;
    }

    public SslCertificate getCertificate() {
        return certificate;
    }

    @Override
    public String toString() {
        return "primary error: " + primaryError + " url: " + url;
    }
}
