/*
 * Makes sure the share image exists as a local file, then puts the title and URL on the clipboard.
 * It also asks the media scanner to index the file and reports success. If no local file exists
 * yet, share picks a loader by image source. Each loader fills in the MediaImage's local file and
 * calls back onComplete, which checks getLocalImageFile again to choose between handleSuccessful
 * and handleError. When a local file is already present, no loader runs and success is handled on
 * the calling thread.
 */
package com.zalnotra.android.share.platform.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.loader.BitmapLoaderTask;
import com.zalnotra.android.share.core.loader.LoaderListener;
import com.zalnotra.android.share.core.loader.ResourceAsyncTask;
import com.zalnotra.android.share.core.loader.UrlLoaderTask;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.PlatformSubChannel;
import com.zalnotra.android.share.utils.ClipboardUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;
import com.shop.sellercenter.R;

import java.io.File;

public class DownloadSharePlatform implements ISharePlatform {

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.DOWNLOAD;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[] {
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB };
    }

    @Override
    public void share(final Context context, final ShareInfo shareInfo, final IShareListener shareListener) {
        // shareInfo is dereferenced without a null check, so callers must pass a non-null
        // ShareInfo.
        final MediaImage mediaImage = shareInfo.getImage();
        if (mediaImage == null) {
            LLog.e("DownloadSharePlatform",
                    "DownloadSharePlatform share error ,Media image is null ");
            this.handleError(shareListener);
            return;
        }

        File imageFile = mediaImage.getLocalImageFile();
        // The Boolean result is not read. Success depends only on whether the loader left a local
        // file on the MediaImage.
        LoaderListener<Boolean> loaderListener = new LoaderListener<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                if (mediaImage.getLocalImageFile() != null) {
                    DownloadSharePlatform.this.handleSuccessful(context,
                            mediaImage.getLocalImageFile(), shareInfo, shareListener);
                } else {
                    DownloadSharePlatform.this.handleError(shareListener);
                }
            }
        };
        // Sources are tried in a fixed order: URL, then bitmap, then a resource id above zero,
        // then a non-empty byte array. For example, an image with both a URL and a bitmap is
        // fetched by URL. Resource ids and byte arrays both go to ResourceAsyncTask.
        if (imageFile == null) { // 图片没有在本地，则下载到本地
            if (!StringUtil.isNull(mediaImage.getImageUrl())) {
                new UrlLoaderTask().load(mediaImage, loaderListener);
            } else if (mediaImage.getImageBitmap() != null) {
                new BitmapLoaderTask().load(mediaImage, loaderListener);
            } else if (mediaImage.getImageResource() > 0) {
                new ResourceAsyncTask().load(mediaImage, loaderListener);
            } else if (mediaImage.getImageByte() != null &&
                    mediaImage.getImageByte().length > 0) {
                new ResourceAsyncTask().load(mediaImage, loaderListener);
            } else {
                // With no usable source, the error is reported at once and nothing is downloaded.
                this.handleError(shareListener);
            }
        } else { // 已经在本地
            this.handleSuccessful(context, imageFile, shareInfo, shareListener);
        }
    }

    @Override
    public void setSubChannel(PlatformSubChannel subChannel) {

    }

    @Override
    public PlatformSubChannel[] getSubChannel() {
        return null;
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_download;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_download;
    }

    @Override
    public boolean isNeedInstalled() {
        return false;
    }

    @Override
    public void share(Activity activity) {
        throw new IllegalStateException("未实现的函数");
    }

    @Override
    public String getPlatformPackage() {
        return null;
    }

    /**
     * The clipboard copy, the media scan and onSuccess run in that order, on whichever thread
     * called this method.
     */
    private void handleSuccessful(Context context, File file, ShareInfo shareInfo,
                                  final IShareListener shareListener) {
        // 进行复制
        ClipboardUtils.copyText(getShareTitle(shareInfo));
        // 图片进行刷新相册
        refreshAlbum(context, file);
        if (shareListener != null) {
            shareListener.onSuccess(getPlatformType());
        }
    }

    private void handleError(final IShareListener shareListener) {
        // With no listener, errors pass silently.
        if (shareListener == null) return;

        // The Throwable is null here, so listeners must handle onError without a cause.
        shareListener.onError(getPlatformType(), null);
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI so the media scanner indexes the
     * saved image.
     */
    private void refreshAlbum(Context context, File file) {
        // 最后通知图库更新
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public String getShareTitle(ShareInfo shareInfo) {
        String title = shareInfo.getTitle();
        title = StringUtil.isNull(shareInfo.getUrl()) ? title :
                ((StringUtil.isNull(title) ? "" : (title + " | ")) + shareInfo.getUrl());
        return title;
    }
}
