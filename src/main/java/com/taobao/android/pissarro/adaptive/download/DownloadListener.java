/*
 * Download callbacks that do nothing by default, so a subclass overrides only the events it needs.
 */
package com.taobao.android.pissarro.adaptive.download;

public class DownloadListener {

    public void onDownloadError(String requestUrl, String error) {
    }

    public void onDownloadFinish(String requestUrl, String filePath) {
    }
}
