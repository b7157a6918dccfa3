/*
 * Downloads a list of attachment records to local files one at a time and records each resulting
 * path. Failures come back as an exception that carries a string resource id. downloadAttachments
 * drives the loop, validateAndDownload checks the URL and target path, and downloadFile runs the
 * shared downloader; each returns 0 on success or a message id. cancel() may be called from
 * another thread: it sets a volatile flag, which the loop checks before and after each download,
 * and aborts the download in progress.
 */
package com.global.seller.center.foundation.plugin.module.preview;

import com.global.seller.center.foundation.plugin.dependency.download.CommonSyncDownloader;
import com.global.seller.center.image.upload.IsvAttachmentMeta;

import app.shared.common.base.plugin.core.R;
import app.shared.common.base.plugin.core.file.center.FileCenterManager;
import com.global.seller.center.middleware.kit.utils.StringUtils2;

import java.util.List;

public class TaskDownload {

    public interface TaskFilter{
        boolean needDownload(IsvAttachmentMeta meta);
    }

    public static class DownloadErrorException extends Exception{
        public int errotMsgId;

        public DownloadErrorException(int errorMsgId){
            errotMsgId = errorMsgId;
        }
    }

    /**
     * Volatile so that a cancel() from another thread is seen by the download loop without
     * locking.
     */
    private volatile boolean cancelled;
    private FileCenterManager fileCenterManager;
    /**
     * Created lazily on the first download and reused for later attachments; cancel() clears it,
     * so the next download gets a fresh instance.
     */
    private CommonSyncDownloader downloader;

    public TaskDownload(FileCenterManager fcm){
        fileCenterManager = fcm;
    }

    private int downloadFile(String url, String file) {
        if (downloader == null) {
            downloader = new CommonSyncDownloader();
        }
        try {
            boolean success = downloader.download(url, file);
            if (!success) {
                return R.string.attachment_view_data_is_download_error;
            }
        } catch (CommonSyncDownloader.CancelException e) {
        } catch (CommonSyncDownloader.ErrorException e) {
            return R.string.attachment_view_data_is_download_error;
        }
        // A cancelled download also ends here and reports 0, so callers must check the cancelled
        // flag rather than rely on the return value.
        return 0;
    }

    private int validateAndDownload(String url, String file){
        if (StringUtils2.isEmpty(url)) {
            return R.string.attachment_view_data_is_download_error;
        }
        if (StringUtils2.isEmpty(file)){
            //no sdcard
            return R.string.download_error_sdcard_not_exist;
        }
        return downloadFile(url, file);
    }

    public void cancel(){
        cancelled = true;
        // Copied to a local so that the null check and the cancel call use the same instance even
        // if the field is cleared meanwhile.
        CommonSyncDownloader currentDownloader = this.downloader;
        if(currentDownloader != null){
            currentDownloader.cancel();
            this.downloader = null;
        }
    }

    public void downloadAttachments(long userId, List<IsvAttachmentMeta> metas, TaskFilter taskFilter) throws DownloadErrorException {
        for (IsvAttachmentMeta m : metas) {
            if(cancelled){
                return;
            }
            // Attachments rejected by the filter, and BIN or LOCAL ones, are skipped and keep
            // their current local path.
            if(taskFilter!= null && !taskFilter.needDownload(m)
                    || m.getAttachmentType() == IsvAttachmentMeta.AttachmentType.BIN
                    || m.getAttachmentType() == IsvAttachmentMeta.AttachmentType.LOCAL){
                continue;
            }
            String localPath = null;
            String bizType = null;
            String fileSuffix = null;
            int errorId = 0;
            switch (m.getAttachmentType()){
                case WEBHTTP:
                    bizType = fileCenterManager.createDownloadPath();
                    errorId = this.validateAndDownload(m.getUrl(), bizType);
                    // On success, the downloader's content type becomes both the attachment's MIME
                    // type and the suffix used to resolve the final path.
                    if(!cancelled && errorId <= 0){
                        CommonSyncDownloader currentDownloader = this.downloader;
                        if(currentDownloader != null){
                            fileSuffix = currentDownloader.getContentType();
                        }
                        m.setMimeType(fileSuffix);
                        localPath = fileCenterManager.resolveLocalPath(bizType, fileSuffix);
                    } else {
                        // cancelled or failed: keep the raw download path
                        localPath = bizType;
                    }
                    break;
                default:
                    break;
            }

            // A cancel during the download returns quietly, leaving this attachment's path unset
            // and later attachments unprocessed.
            if(cancelled){
                return;
            }
            // Any type that reaches the default branch leaves localPath null and fails with the
            // generic download error. A failed WEBHTTP download has a path but a positive errorId,
            // so it throws with that id.
            if(errorId > 0 || localPath == null){
                throw new DownloadErrorException(errorId > 0 ? errorId:R.string.attachment_view_data_is_download_error);
            }
            m.setLocalPath(localPath);
        }
    }
}
