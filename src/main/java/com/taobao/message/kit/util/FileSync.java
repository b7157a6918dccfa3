/*
 * Forwards file upload and download requests to the file sync provider held by ConfigManager,
 * passing the caller's listener through unchanged.
 */
package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.listener.FileDownloadListener;
import com.taobao.message.kit.provider.listener.FileUpdateListener;

/**
 * 云盘能力
 *
 */
public class FileSync {

    public static void uploadFile(String filePath, FileUpdateListener fileUpdateListener) {
        // The two-argument upload uses file type 0 as its default.
        uploadFile(0, filePath, fileUpdateListener);
    }

    public static void download(String fileName, String localPath, FileDownloadListener fileDownloadListener) {
        // A file sync provider must already be registered with ConfigManager.
        ConfigManager.getInstance().getFileSyncProvider().downloadFile(fileName, localPath, fileDownloadListener);
    }

    public static void uploadFile(int fileType, String filePath, FileUpdateListener fileUpdateListener) {
        // The result is reported only through the listener.
        ConfigManager.getInstance().getFileSyncProvider().uploadFile(fileType, filePath, fileUpdateListener);
    }
}
