// Stand-in for the QAP mini-app SDK (outside code that no registry serves): UpdateCallback, with only what the app calls.
package com.taobao.qianniu.qap.plugin.download;

import java.io.File;

public interface UpdateCallback {
    void onDownloadStart();
    void onDownloadSuccess(File packageFile);
    void onDownloadFail(String retCode, String retMsg);
    void onUnzipSuccess(File packageFile);
    void onUnzipFail(String retCode, String retMsg);
}
