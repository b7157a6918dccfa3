/*
 * Downloads a PDF from a URL and saves it as a new file under the app cache, then reports either
 * the saved path or a failure through DownloadFinishListener. The download is handed to
 * Coordinator.executeParallel. newPdfPath builds the destination name from the current time.
 */
package com.global.seller.center.print.util;

import android.content.Context;

import com.alibaba.analytics.utils.MD5Utils;
import com.global.seller.center.middleware.kit.pool.Coordinator;
import com.global.seller.center.middleware.net.download.DownloadListener;

import java.io.File;
import java.io.IOException;

import downloader.FileDownloader;

public class DownloadPdf {


    /**
     * The download runs inside a Runnable passed to Coordinator.executeParallel, and the listener
     * is called from inside that Runnable rather than from this method.
     */
    public static void download(final Context context, final String url, final DownloadFinishListener listener) {
        Coordinator.executeParallel(new Runnable() {
            @Override
            public void run() {
                try {
                    // The destination is computed once for each download. Only onFinish is
                    // forwarded, and it passes on the filePath the downloader reports rather than
                    // the path given here.
                    FileDownloader.downloadWithResume(url, newPdfPath(context), new DownloadListener() {
                        @Override
                        public void onFinish(String s, String filePath, long l, String s2) {
                            listener.onFinish(filePath);
                        }

                        @Override
                        public void onDownloadStart(String s, String s2) {

                        }

                        @Override
                        public void onDownloading(String s, long l, long l1) {

                        }

                        @Override
                        public void onSupportPartialDownload() {

                        }
                    });
                } catch (IOException e) {
                    // Only an IOException thrown by downloadWithResume leads to onFail.
                    e.printStackTrace();
                    listener.onFail();
                }
            }
        });
    }

    /**
     * Creates the screenshot folder under the cache directory if it is missing, and returns an
     * absolute path to a .pdf file inside it. The name is the text MD5Utils.toHexString produces
     * from a string that contains System.currentTimeMillis(), so two calls in the same millisecond
     * return the same path.
     */
    public static String newPdfPath(Context context) {
        File file = new File(context.getCacheDir(), "screenshot");
        if (!file.exists()) {
            file.mkdir();
        }
        String fileName = "lazada_" + System.currentTimeMillis();
        String md5 = MD5Utils.toHexString(fileName.getBytes());
        File pdfFile = new File(file, md5 + ".pdf");
        return pdfFile.getAbsolutePath();
    }


    /**
     * download reports either the saved file path or a failure signal with no details.
     */
    public interface DownloadFinishListener {


        void onFinish(String path);

        void onFail();

    }
}
