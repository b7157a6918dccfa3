// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPDownloader, with only what the app calls.
// It fetches the URL into the given folder and file on a background thread and reports to the callback.
package com.taobao.qianniu.qap.plugin.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class QAPDownloader {
    private static final QAPDownloader INSTANCE = new QAPDownloader();

    public static QAPDownloader getInstane() { return INSTANCE; }

    public void download(Context context, String appKey, final String url, String md5, final String dir,
                         final String fileName, final UpdateCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadStart();
                File file = new File(dir, fileName);
                HttpURLConnection connection = null;
                try {
                    file.getParentFile().mkdirs();
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    callback.onDownloadSuccess(file);
                } catch (IOException | RuntimeException e) {
                    callback.onDownloadFail("DOWNLOAD_FAILED", String.valueOf(e.getMessage()));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "QAPDownloader").start();
    }
}
