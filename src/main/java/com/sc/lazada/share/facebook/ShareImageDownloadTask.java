/*
 * A Runnable that downloads the photo named by the "sharePhoto" key of the owning SocialShare's
 * share data into the given file. It passes itself to a ShareImageDownloadListener, which can then
 * reach the share, the file and the prepared intent. SocialShare.shareToInstagram runs it as a
 * background task when the image is not cached yet.
 */
package com.sc.lazada.share.facebook;

import android.content.Intent;

import downloader.FileDownloader;

import java.io.File;
import java.io.IOException;

public class ShareImageDownloadTask implements Runnable {
    public final SocialShare socialShare;
    public final File file;
    public final Intent intent;


    public ShareImageDownloadTask(SocialShare socialShare, File file, Intent intent) {
        this.socialShare = socialShare;
        this.file = file;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {

            // The URL is read from shareData when the task runs, not when it is constructed.
            FileDownloader.download(socialShare.shareData.getString("sharePhoto"), file.getAbsolutePath(), new ShareImageDownloadListener(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
