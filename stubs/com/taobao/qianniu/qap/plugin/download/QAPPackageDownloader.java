// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPPackageDownloader, with only what the app calls.
package com.taobao.qianniu.qap.plugin.download;

import com.taobao.qianniu.qap.plugin.QAPApp;

public class QAPPackageDownloader {
    private static final QAPPackageDownloader INSTANCE = new QAPPackageDownloader();
    public static QAPPackageDownloader getInstance() { return INSTANCE; }

    public Object downloadPackage(String p0, QAPApp p1, Object p2) { return null; }
}
