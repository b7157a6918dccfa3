/*
 * Downloads the attachments described by a list of IsvAttachmentMeta, one at a time on the calling
 * thread. Each web download gets its target path from fileCenterManager, and the item's mime type
 * and local path are written back onto its meta. Error codes are string resource ids, with 0
 * meaning success. A cancel flag that another thread can set stops the loop between items.
 */
package com.global.seller.center.image.preview;

import com.global.seller.center.image.upload.IsvAttachmentMeta;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.shop.sellercenter.R;

import filecenter.ErrorInfo2;

import java.util.List;

public class TaskDownload {

    public CommonSyncDownloader syncDownloader;

    public ErrorInfo2 fileCenterManager;
    /**
     * volatile because cancel can run on another thread. The flag is checked before each item and
     * again after each download.
     */
    public volatile boolean cancelled = false;


    public TaskDownload(ErrorInfo2 fileCenterManager) {
        this.fileCenterManager = fileCenterManager;
    }

    /**
     * After the flag is set, the downloader in use is cancelled and dropped, so the next
     * downloadFile call creates a fresh one.
     */
    public void cancel() {
        cancelled = true;
        if (syncDownloader != null) {
            syncDownloader.cancel();
            syncDownloader = null;
        }
    }

    /**
     * 下载附件
     *
     * @param data           附件元数据
     * @param filter         过滤器，如果为空则不过滤
     */
    public void downloadAttachments(long cacheAccountId, List<IsvAttachmentMeta> data, TaskFilter filter)
            throws DownloadErrorException {
        // Filtered items, BIN items and LOCAL items are skipped and keep their meta unchanged.
        for (IsvAttachmentMeta meta : data) {
            // 取消状态
            if (cancelled) {
                return;
            }

            // 过滤器
            if (filter != null && !filter.needDownload(meta)) {
                continue;
            }

            if (meta.getAttachmentType() == IsvAttachmentMeta.AttachmentType.BIN) {
                continue;
            }

            // 附件是本地文件
            if (meta.getAttachmentType() == IsvAttachmentMeta.AttachmentType.LOCAL) {
                continue;
            }

            String targetPath = null;
            int downloadError = 0;
            // Only WEBHTTP sets targetPath; any other type leaves it null and ends in a
            // DownloadErrorException with the generic message.
            switch (meta.getAttachmentType()) {
                // 附件是网络文件
                case WEBHTTP: {
                    String file = fileCenterManager.createDownloadPath();
                    downloadError = downloadWithCheck(meta.getUrl(), file);
                    if (!cancelled && downloadError <= 0) {
                        // The downloader is read into a local because cancel can null the field at
                        // any time. If cancel has dropped it, contentType is null.
                        CommonSyncDownloader downloader = syncDownloader;
                        String contentType = (downloader == null ? null : downloader.getContentType());
                        meta.setMimeType(contentType);

                        targetPath = fileCenterManager.resolveTargetPath(file, contentType);
                    } else {
                        targetPath = file;
                    }
                    break;
                }

                default: {
                    break;
                }
            }

            if (cancelled) {
                return;
            }
            // A positive code is used directly as the message id; a null path with no code falls
            // back to the generic download error.
            if (downloadError > 0 || targetPath == null) {
                throw new DownloadErrorException(
                        downloadError <= 0 ? R.string.attachment_view_data_is_download_error : downloadError);
            }
            meta.setLocalPath(targetPath);
        }
    }

    /**
     * One downloader is created on first use and reused for later items. A cancelled transfer
     * returns 0, and the caller's cancelled check then stops the loop.
     */
    public final int downloadFile(final String url, final String file) {
        CommonSyncDownloader downloader = syncDownloader;
        if (downloader == null) {
            downloader = new CommonSyncDownloader();
            syncDownloader = downloader;
        }
        try {
            if (downloader.downloadFileToPath(url, file)) {
                return 0;
            }
        } catch (CommonSyncDownloader.CancelException e) {
            return 0;
        } catch (CommonSyncDownloader.ErrorException e) {
        }
        return R.string.attachment_view_data_is_download_error;
    }

    /**
     * An empty URL maps to the generic download error, and an empty target path maps to the
     * storage-missing message.
     */
    public final int downloadWithCheck(String url, String path) {
        if (StringUtils2.isEmpty(url)) {
            return R.string.attachment_view_data_is_download_error;
        }
        if (StringUtils2.isEmpty(path)) {
            return R.string.download_error_sdcard_not_exist;
        }

        return downloadFile(url, path);
    }

    /**
     * 下载过滤器, 过滤不需要被下载的文件
     *
     */
    public interface TaskFilter {
        /**
         * 指定当前的附件元数据是否需要被下载到本地
         */
        public boolean needDownload(IsvAttachmentMeta data);
    }

    public static class DownloadErrorException extends Exception {
        /**
         * Holds the string resource id of the message shown for the failure.
         */
        public int errotMsgId;

        public DownloadErrorException(int errorMsgId) {
            errotMsgId = errorMsgId;
        }
    }
}
