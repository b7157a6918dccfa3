/*
 * Acts only on the download's finish; the start, partial and progress callbacks do nothing.
 * onFinish posts its work to the main looper. There it closes the progress dialog, then reports
 * failure when the download gave an error. Otherwise it puts the downloaded file into the task's
 * intent as the stream extra, starts that intent from the share's context and reports success.
 */
package com.sc.lazada.share.facebook;

import android.net.Uri;

import com.global.seller.center.middleware.net.download.DownloadListener;

/**
 * When the photo to share has been downloaded, hands it to the app the task's intent names, on the
 * main thread.
 */
public class ShareImageDownloadListener implements DownloadListener {

    public final ShareImageDownloadTask task;

    public ShareImageDownloadListener(ShareImageDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onDownloadStart(String url, String path) {
    }

    @Override
    public void onSupportPartialDownload() {
    }

    @Override
    public void onDownloading(String url, long currentOffset, long size) {
    }

    @Override
    public void onFinish(String url, String savePath, long fileSize, String error) {
        final SocialShare share = task.socialShare;
        // Posting to the main looper keeps the dialog dismissal and the activity start on the UI
        // thread, whatever thread calls onFinish.
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        main.post(() -> {
            share.dismissProgressDialog();
            // Any non-null error string counts as failure, even an empty one, and the file is not
            // used then.
            if (error != null) {
                share.finishShare(false);
                return;
            }
            try {
                task.intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(task.file));
                share.context.startActivity(task.intent);
                share.finishShare(true);
            } catch (Exception e) {
                share.finishShare(false);
            }
        });
    }
}
