// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPDownloader, with only what the app calls.
package com.taobao.qianniu.qap.plugin.download;

public class QAPDownloader {
    public static Object getInstane() { return null; }
}
